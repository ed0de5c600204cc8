/*
 * Wraps a possibly null Runnable so withEndAction always gets a non-null action; it runs the
 * wrapped one only when it is present.
 */
package com.vivo.floatingball.settings.customization.base;

class OptionalRunnable implements Runnable {
    final BaseFuncActivity activity;
    final Runnable runnable;
    OptionalRunnable(BaseFuncActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null){
            runnable.run();
        }
    }
}

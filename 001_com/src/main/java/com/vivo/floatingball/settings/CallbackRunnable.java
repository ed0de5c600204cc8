/*
 * Wraps another Runnable so it can be posted and run later. Running it delegates to the wrapped
 * task, and does nothing when that task is null.
 */
package com.vivo.floatingball.settings;

class CallbackRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;
    final Runnable rb;

    CallbackRunnable(FloatingBallCustomizationActivity host, Runnable runnable) {
        activity = host;
        rb = runnable;
    }

    @Override
    public void run() {
        if (rb != null) {
            rb.run();
        }
    }
}

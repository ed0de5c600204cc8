/*
 * Defers a wrapped Runnable: run() forwards to the stored task, and is a no-op if the task given
 * at construction was null.
 */
package com.vivo.floatingball.settings;

class DeferredRunnable implements Runnable {
    final FloatingBallCustomizationActivity activity;
    final Runnable rb;

    DeferredRunnable(FloatingBallCustomizationActivity host, Runnable rb) {
        activity = host;
        this.rb = rb;
    }

    @Override
    public void run() {
        if (rb != null) {
            rb.run();
        }
    }
}

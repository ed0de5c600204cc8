package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onIdleViewAlphaChanged on each listener with the scale captured at construction, in the iteration
 * order of listeners.
 */
class NotifyScaleListenersTask implements Runnable {
    final float scale;
    final FloatingBallConfiguration manager;

    NotifyScaleListenersTask(FloatingBallConfiguration manager, float scale) {
        this.manager = manager;
        this.scale = scale;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onIdleViewAlphaChanged(this.scale);
        }

    }
}

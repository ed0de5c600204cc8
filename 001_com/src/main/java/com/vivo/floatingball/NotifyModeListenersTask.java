package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onPressedHorizontallyFunctionChanged on every listener, in iteration order. It passes
 * horizontalFunction as read when the task runs, not when it was built, so a change made before
 * the run is what listeners receive.
 */
class NotifyModeListenersTask implements Runnable {
    final FloatingBallConfiguration manager;

    NotifyModeListenersTask(FloatingBallConfiguration manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onPressedHorizontallyFunctionChanged(this.manager.horizontalFunction);
        }

    }
}

package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onPressedUpFunctionChanged on every listener, in iteration order. It passes
 * pressedUpFunction as read when the task runs, not when it was built, so a change made before the
 * run is what listeners receive.
 */
class NotifyPositionListenersTask implements Runnable {
    final FloatingBallConfiguration manager;

    NotifyPositionListenersTask(FloatingBallConfiguration manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onPressedUpFunctionChanged(this.manager.pressedUpFunction);
        }

    }
}

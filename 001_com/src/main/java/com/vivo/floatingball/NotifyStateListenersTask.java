package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onEnableIdleToEdgeChanged on each listener with the value captured at construction, in the iteration
 * order of listeners.
 */
class NotifyStateListenersTask implements Runnable {
    final FloatingBallConfiguration manager;
    final boolean visible;

    NotifyStateListenersTask(FloatingBallConfiguration manager, boolean visible) {
        this.manager = manager;
        this.visible = visible;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onEnableIdleToEdgeChanged(this.visible);
        }

    }
}

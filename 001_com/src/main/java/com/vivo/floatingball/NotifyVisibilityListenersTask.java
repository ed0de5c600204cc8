package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onHideInFullScreenChanged on every listener, in iteration order. It passes the boolean
 * fixed at construction, so every listener gets the same value even if the configuration changes
 * between posting and running.
 */
class NotifyVisibilityListenersTask implements Runnable {
    final FloatingBallConfiguration manager;
    final boolean visible;

    NotifyVisibilityListenersTask(FloatingBallConfiguration manager, boolean visible) {
        this.manager = manager;
        this.visible = visible;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onHideInFullScreenChanged(this.visible);
        }

    }
}

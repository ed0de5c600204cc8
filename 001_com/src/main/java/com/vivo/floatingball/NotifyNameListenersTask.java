package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onSkinChanged on each listener with the name captured at construction, not a value read at
 * run time.
 */
class NotifyNameListenersTask implements Runnable {
    final FloatingBallConfiguration manager;
    final String name;

    NotifyNameListenersTask(FloatingBallConfiguration manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onSkinChanged(this.name);
        }

    }
}

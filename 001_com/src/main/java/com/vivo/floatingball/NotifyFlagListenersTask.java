package com.vivo.floatingball;

import java.util.Iterator;

/**
 * Calls onFloatingBallEnabledChanged on each listener with the flag captured at construction, in the iteration
 * order of listeners.
 */
class NotifyFlagListenersTask implements Runnable {
    final FloatingBallConfiguration manager;
    final boolean flag;

    NotifyFlagListenersTask(FloatingBallConfiguration manager, boolean flag) {
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onFloatingBallEnabledChanged(this.flag);
        }

    }
}

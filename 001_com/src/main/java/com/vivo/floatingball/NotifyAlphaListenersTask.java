/*
 * Calls onPressedDownFunctionChanged on every listener, in iteration order. It passes
 * pressedDownFunction as read when the task runs, not when it was built, so a change made before
 * the run is what listeners receive.
 */
package com.vivo.floatingball;

import java.util.Iterator;

class NotifyAlphaListenersTask implements Runnable {
    final FloatingBallConfiguration manager;

    NotifyAlphaListenersTask(FloatingBallConfiguration manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            FloatingBallConfiguration.FloatingBallListener listener = (FloatingBallConfiguration.FloatingBallListener)iterator.next();
            listener.onPressedDownFunctionChanged(this.manager.pressedDownFunction);
        }

    }
}

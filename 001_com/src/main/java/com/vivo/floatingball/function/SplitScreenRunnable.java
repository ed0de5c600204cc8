/*
 * Deferred step given to toggleFloatingBall; it only sends LaunchSplitScreenEvent on the event
 * bus, leaving the split itself to that event's handler.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.LaunchSplitScreenEvent;

class SplitScreenRunnable implements Runnable{
    final SplitScreenFunction owner;

    SplitScreenRunnable(SplitScreenFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getDefault().send(new LaunchSplitScreenEvent());
    }
}

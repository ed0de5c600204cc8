/*
 * Posts a fresh AppDataSetEvent to the EventBus singleton each time it runs, which notifies
 * whatever subscribers are registered for that event.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.events.AppDataSetEvent;
import com.vivo.floatingball.events.EventBus;

class PostAppDataSetTask implements Runnable {
    final FloatingBallConfiguration.ConfigHandler owner;

    PostAppDataSetTask(FloatingBallConfiguration.ConfigHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(new AppDataSetEvent());
    }
}

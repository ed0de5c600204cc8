/*
 * Posts a fresh FuncDataSetEvent to the EventBus singleton each time it runs, which notifies
 * whatever subscribers are registered for that event.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FuncDataSetEvent;

class PostFuncDataSetTask implements Runnable {
    final FloatingBallConfiguration manager;

    PostFuncDataSetTask(FloatingBallConfiguration manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(new FuncDataSetEvent());
    }
}

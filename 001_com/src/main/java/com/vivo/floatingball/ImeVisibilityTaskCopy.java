/*
 * Adjusts the idle view for the current rotation, then sends an IME-visible event again if the
 * keyboard is showing while rotation is 0.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;

class ImeVisibilityTaskCopy implements Runnable {
    final FloatingBallManager manager;

    ImeVisibilityTaskCopy(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Runs before the event so that listeners see the idle view already placed for this
        // rotation.
        manager.adjustIdleViewForRotation();
        if (manager.imeShown && manager.rotation == 0) {
            EventBus.getDefault().send(new ImeVisibilityChangedEvent(true));
        }
    }
}

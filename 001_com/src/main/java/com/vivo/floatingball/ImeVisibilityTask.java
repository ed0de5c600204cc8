package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;

class ImeVisibilityTask implements Runnable {
    final FloatingBallManager manager;

    ImeVisibilityTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.adjustIdleViewForRotation();
        // The idle view is always readjusted, but the visible event is sent only when the IME is
        // shown in rotation 0.
        if (manager.imeShown && manager.rotation == 0)
            EventBus.getDefault().send(new ImeVisibilityChangedEvent(true));
    }
}

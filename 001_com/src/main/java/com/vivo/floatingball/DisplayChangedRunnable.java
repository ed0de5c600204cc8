package com.vivo.floatingball;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;

class DisplayChangedRunnable implements Runnable {
    final FloatingBallManager manager;

    DisplayChangedRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.adjustFloatingBallPositionForRotationChanged();
        // The idle view is always readjusted, but the visible event is sent only when the IME is
        // shown in rotation 0.
        if (manager.imeShown && manager.currentRotation == 0)
            EventBus.getDefault().send(new ImeVisibilityChangedEvent(true));
    }
}

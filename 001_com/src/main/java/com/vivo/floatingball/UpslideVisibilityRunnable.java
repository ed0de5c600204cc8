package com.vivo.floatingball;

import android.provider.Settings;
import android.view.WindowManager;

import com.vivo.floatingball.events.UpslideVisibilityChangedEvent;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Moves the idle ball clear of the upslide panel while the panel is visible, and back to the
 * remembered position when it hides.
 */
class UpslideVisibilityRunnable implements Runnable {

    final FloatingBallManager manager;
    final UpslideVisibilityChangedEvent event;

    UpslideVisibilityRunnable(FloatingBallManager floatingballmanager, UpslideVisibilityChangedEvent upslidevisibilitychangedevent) {
        super();
        manager = floatingballmanager;
        event = upslidevisibilitychangedevent;
    }

    @Override
    public void run() {

        WindowManager.LayoutParams layoutparams = (WindowManager.LayoutParams) manager.idleView.getLayoutParams();
        int i = layoutparams.x;
        int j = layoutparams.y;
        FloatingBallSavedState savedstate = manager.configuration.getPositionHelper();

        // When unset, the mode defaults to 0 and the gesture switch defaults to 1.
        int mode = Settings.Secure.getInt(manager.context.getContentResolver(), "navigation_gesture_mode", 0);
        int switchState = Settings.Secure.getInt(manager.context.getContentResolver(), "navigation_gesture_on", 1);
        FloatingBallLog.info("FloatingBallManager", String.format("%s : mode = %d, gesture value = %d", "NAVIGATION_GESTURE", switchState, mode));

        if (event.visible) {
            // Marks that a return move is needed. A hide without an earlier show does nothing.
            manager.upslideAdjustPending = true;

            // The return position is recorded only when adjustAllowed is set. Otherwise the previous
            // one is kept.
            if (manager.adjustAllowed) {
                manager.lastTargetX = i;
                manager.lastTargetY = j;
            }

            int k;
            int l;

            // Move the ball out of the way of the upslide panel; skip if it is already clear of it
            if (switchState == 1 && mode == 1) {
                k = manager.currentRotation;
                l = event.height;
                if (k == 0 || k == 2) {
                	if (j > l)
                		return;

                    k = i;
                } else {
                    k = manager.screenInfo.getOrientedWidth() - l - manager.screenInfo.getBallDiameter();
                    if (i < k)
                    	return;
                    l = j;
                }
            } else {
                // Portrait or tablet: y is capped at screenHeight - height - ballSize. For
                // example, 2400 - 600 - 150 = 1650. Rotation 1 caps x on the right side. Any other
                // rotation needs x of at least ballSize + height on the left side.
                if (manager.currentRotation == 0 || manager.currentRotation == 2 || DeviceTypeUtils.isTablet()) {
                    l = event.height;
                    l = manager.screenInfo.getOrientedHeight() - l - manager.screenInfo.getBallDiameter();
                    if (j < l) {
                    	return;
                    }
                    k = i;
                } else if (manager.currentRotation == 1) {
                    l = event.height;
                    k = manager.screenInfo.getOrientedWidth() - l - manager.screenInfo.getBallDiameter();
                    if (i < k) {
                    	return;
                    }
                    l = j;
                } else {
                    l = event.height;
                    k = manager.screenInfo.getBallDiameter() + l;
                    if (i > k)
                        return;
                    l = j;
                }
            }

            // k is the target x and l the target y. Only the target y is saved as the translation.
            int i1 = l;
            int j1 = k;
            Runnable runnable = new NavigationPositionTask(this, savedstate, i1);
            // 300 ms move. The new position is saved when it finishes.
            manager.animateIdleViewTo(i, j, j1, i1, FloatingBallConfig.INTERP_SCALE_IN,
                    300L, runnable, true);

            return;
        }

        // Ignored unless a show set upslideAdjustPending.
        if (!manager.upslideAdjustPending) {
            return;
        }

        int k1 = manager.lastTargetX;
        int l1 = manager.lastTargetY;
        // Animates back to the remembered x and y, and saves that y as the translation.
        Runnable runnable1 = new NavigationPositionTask(this, savedstate, l1);
        manager.animateIdleViewTo(i, j, k1, l1, FloatingBallConfig.INTERP_SCALE_OUT, 300L,
                runnable1, true);
    }

}

package com.vivo.floatingball;

import android.view.WindowManager;

import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;

/**
 * Lifts the idle ball above the input method when it appears and moves it back when it hides.
 */
class ImeVisibilityRunnable implements Runnable {
    final FloatingBallManager ball;
    final ImeVisibilityChangedEvent event;

    ImeVisibilityRunnable(FloatingBallManager ball, ImeVisibilityChangedEvent event) {
        this.ball = ball;
        this.event = event;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)this.ball.idleView.getLayoutParams();
        final FloatingBallSavedState savedState = this.ball.configuration.getPositionHelper();
        boolean imeHeightValid = true;
        if (this.event.visible) {
            // Lets the hide branch know a show was handled. It is never cleared in this class.
            this.ball.imeAdjustPending = true;
            int x = layoutParams.x;
            int y = layoutParams.y;
            // The return position is captured only while adjustAllowed is set. Otherwise the older
            // targetX/Y remain.
            if (this.ball.adjustAllowed) {
                this.ball.targetX = x;
                this.ball.targetY = y;
            }

            int imeHeight = SystemServicesProxy.getInstance(this.ball.context).getInputMethodWindowHeight();
            // Heights under 100 dp are ignored. At density 3.0 the minimum is 300 px.
            int minImeHeight = (int)(100.0F * this.ball.context.getResources().getDisplayMetrics().density);
            // A short reading keeps the last valid height in imeHeight rather than
            // overwriting it.
            if (imeHeight >= minImeHeight) {
                this.ball.imeHeight = imeHeight;
            }

            // With no valid height ever stored, the ball stays where it is.
            if (this.ball.imeHeight < minImeHeight) {
                FloatingBallLog.error("FloatingBallManager", " ImeHeight error : " + this.ball.imeHeight);
                imeHeightValid = false;
            }

            if (imeHeightValid) {
                int splitBarHeight = this.ball.screenInfo.getSplitBarHeight();
                int dockWidth = this.ball.screenInfo.getDockWidth();
                // Places the ball's bottom above the input method, split bar and dock. For
                // example, 2400 - 900 - 0 - 0 - 150 = 1350.
                int targetY = this.ball.screenInfo.getOrientedHeight() - this.ball.imeHeight - splitBarHeight - dockWidth - this.ball.screenInfo.getBallDiameter();
                // A ball already above the target is not moved.
                if (y < targetY) {
                    return;
                }

                // Lift the ball above the input method window
                ImeShownRelayoutTask endAction = new ImeShownRelayoutTask(this, savedState, targetY);
                this.ball.animateIdleViewTo(x, y, x, targetY, FloatingBallConfig.INTERP_FADE_IN, 300L, endAction, true);
            }
        } else {
            // A hide without a prior show does nothing.
            if (!this.ball.imeAdjustPending) {
                return;
            }

            int x = layoutParams.x;
            int y = layoutParams.y;
            // Returns to the position captured on show, over 300 ms with the fade-out
            // interpolator.
            int targetX = this.ball.targetX;
            int targetY = this.ball.targetY;
            ImeShownRelayoutTask endAction = new ImeShownRelayoutTask(this, savedState, targetY);
            this.ball.animateIdleViewTo(x, y, targetX, targetY, FloatingBallConfig.INTERP_FADE_OUT, 300L, endAction, true);
        }
    }
}

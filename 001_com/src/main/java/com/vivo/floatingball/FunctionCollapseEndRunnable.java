package com.vivo.floatingball;

import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Finishes a close animation. The ball branch returns the ball to its idle look. The edge branch
 * switches to the edge window and fades the ball out.
 */
class FunctionCollapseEndRunnable implements Runnable {

    final FloatingBallManager.CollapseEndRunnable animation;

    FunctionCollapseEndRunnable(FloatingBallManager.CollapseEndRunnable animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        if (animation.moved) {
            animation.outer.ballState = 0;
            FloatingBallLog.debug("FloatingBallManager", "FunctionAnimRunnable BallState is  BALL_STATE");
            animation.outer.ballContent.setAlpha(1.0F);
            animation.outer.ballContent.reset();
            animation.outer.animatedIdleView.setAlpha(0.0F);
            animation.outer.idleView.setAlpha(1.0F);
            animation.outer.duringToggleAnim = false;
            animation.outer.expandedView.setAlpha(0.0F);
            // Tablets hide the expanded view 40 ms later; other devices hide it at once.
            if (DeviceTypeUtils.isTablet()) {
                animation.outer.handler.postDelayed(new HideBallViewTask(this), 40);
            } else {
                animation.outer.hideExpandedView();
            }
            // Cleared after the view work above, so the flags change only once the ball is back in
            // its idle look.
            animation.outer.expanded = false;
            animation.outer.idleView.clearAnimation();
            animation.outer.idleView.resetTouch(true);
            animation.outer.idleView.setWindowVisible(true);
            animation.outer.rotationChangedNow = false;
            animation.outer.startBallToEdgeAnimationTask();
            animation.outer.reportBallClose();
        } else {
            FloatingBallLog.debug("FloatingBallManager", "FunctionAnimRunnable is Edge State )");
            animation.outer.showFloatingBallEdgeViewWindow();
            animation.outer.edgeView.setAlpha(1.0F);
            // The fade-out runs at 200 ms and the state reset at 50 ms, so the reset happens
            // first.
            animation.outer.handler.postDelayed(new FadeOutBallTask(this), 200L);
            animation.outer.expanded = false;
            animation.outer.rotationChangedNow = false;
            animation.outer.floatingBallOrderAnimationEndIdleViewEndAction();
            animation.outer.handler.postDelayed(new ResetBallStateTask(this), 50);
            // Close is reported last in both branches, after all state flags are cleared.
            animation.outer.reportBallClose();
        }
    }
}

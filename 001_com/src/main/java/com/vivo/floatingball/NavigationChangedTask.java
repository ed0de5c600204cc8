/*
 * Reacts to a navigation bar change for the ball manager. It notes whether the ball sits on the
 * navigation bar's edge and pushes the split bar height into the idle view margin, the function
 * host gap and the StateUtils padding. In rotations 0 and 2 it reruns area detection, then places
 * the idle window at an edge unless idleToEdge is set.
 */
package com.vivo.floatingball;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;

class NavigationChangedTask implements Runnable {
    final NavigationStateListener callback;

    NavigationChangedTask(NavigationStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Captured first; it decides below whether the navigation bar edge or -1 is passed when
        // the window is re-placed.
        boolean keepAlongEdgeMode = this.callback.ball.alongEdge == this.callback.ball.getNavigationBarEdge();
        int splitBarHeight = ScreenInfo.getInstance(this.callback.ball.context).getSplitBarHeight();
        this.callback.ball.animatedIdleView.setPanelMargin(splitBarHeight);
        this.callback.ball.funcHostView.setBallGap(splitBarHeight);
        StateUtils.getInstance(this.callback.ball.context).setBallPadding(splitBarHeight);
        // Area detection is redone only for rotations 0 and 2; rotations 1 and 3 skip it.
        if (this.callback.ball.currentRotation == 0 || this.callback.ball.currentRotation == 2) {
            FloatingBallLog.info("FloatingBallManager", "mNavigationCallback use setBallAreaDetection");
            this.callback.ball.setBallAreaDetection();
        }

        // Edge placement is skipped while idleToEdge is set.
        if (!this.callback.ball.idleToEdge) {
            // Passing the navigation bar edge keeps the ball on that edge; otherwise -1 is passed.
            this.callback.ball.adjustFloatingBallIdleViewWindowToScreenEdge(false, keepAlongEdgeMode ? this.callback.ball.getNavigationBarEdge() : -1, true);
        }

    }
}

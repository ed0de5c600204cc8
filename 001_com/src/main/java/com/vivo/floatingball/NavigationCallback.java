package com.vivo.floatingball;

import com.vivo.floatingball.util.StateUtils;

class NavigationCallback implements StateUtils.StateListener {
    final FloatingBallManager ball;

    NavigationCallback(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void onStateChanged() {
        // State changes are handled on the main handler. onPositionChanged stores edgeSide on the
        // caller's thread.
        ball.mainHandler.post(new NavigationChangedTask(this));
    }

    @Override
    public void onPositionChanged(int edgeSide) {
        ball.edgeSide = edgeSide;
    }
}

package com.vivo.floatingball;

import com.vivo.floatingball.util.StateUtils;

class NavigationStateListener implements StateUtils.StateListener {
    final FloatingBallManager ball;

    NavigationStateListener(FloatingBallManager ball) {
        this.ball = ball;
    }

    @Override
    public void onStateChanged() {
        // State changes are handled on the main handler. onPositionChanged stores edgePosition on the
        // caller's thread.
        ball.handler.post(new NavigationChangedTask(this));
    }

    @Override
    public void onPositionChanged(int edgeSide) {
        ball.edgePosition = edgeSide;
    }
}

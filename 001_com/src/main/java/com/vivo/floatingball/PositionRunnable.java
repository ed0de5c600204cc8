package com.vivo.floatingball;

class PositionRunnable implements Runnable {
    final FloatingBallManager floatingBall;
    final int targetX;
    final int targetY;

    PositionRunnable(FloatingBallManager f, int x, int y) {
        floatingBall = f;
        targetX = x;
        targetY = y;
    }

    @Override
    public void run() {
        // targetX is stored as alongEdgeMode and targetY as translation, then saved together with
        // the current rotation.
        floatingBall.alongEdgeMode = targetX;
        floatingBall.translation = targetY;
        floatingBall.ballSettings.savePosition(floatingBall.rotation, targetX, targetY);
    }
}

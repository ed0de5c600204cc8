package com.vivo.floatingball;

class SavePositionRunnable implements Runnable {
    final FloatingBallManager floatingBall;
    final int targetX;
    final int targetY;

    SavePositionRunnable(FloatingBallManager f, int x, int y) {
        floatingBall = f;
        targetX = x;
        targetY = y;
    }

    @Override
    public void run() {
        // targetX is stored as alongEdge and targetY as translation, then saved together with
        // the current rotation.
        floatingBall.alongEdge = targetX;
        floatingBall.translation = targetY;
        floatingBall.configuration.saveBallPosition(floatingBall.currentRotation, targetX, targetY);
    }
}

package com.vivo.floatingball;

/**
 * End action of the lift animation. It copies the snapshot anchor and target y to the ball and
 * persists them for the current rotation.
 */
class ImeShownRelayoutTask implements Runnable {
    final ImeVisibilityTask2 owner;
    final FloatingBallSavedState snapshot;
    final int targetY;

    ImeShownRelayoutTask(ImeVisibilityTask2 owner, FloatingBallSavedState snapshot, int targetY) {
        this.owner = owner;
        this.snapshot = snapshot;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        owner.ball.alongEdgeMode = this.snapshot.anchor;
        owner.ball.translation = this.targetY;
        owner.ball.ballSettings.saveBallPosition(owner.ball.rotation, owner.ball.alongEdgeMode, owner.ball.translation);
    }
}

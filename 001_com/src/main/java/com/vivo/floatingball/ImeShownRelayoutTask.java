/*
 * Applies a relayout computed when the IME was shown. It copies the snapshot's anchor and the
 * target offset into the ball's alongEdge and translation, then saves them through configuration
 * for currentRotation, reading back the fields just written.
 */
package com.vivo.floatingball;

class ImeShownRelayoutTask implements Runnable {
    final ImeVisibilityRunnable owner;
    final FloatingBallSavedState snapshot;
    final int targetY;

    ImeShownRelayoutTask(ImeVisibilityRunnable owner, FloatingBallSavedState snapshot, int targetY) {
        this.owner = owner;
        this.snapshot = snapshot;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        owner.ball.alongEdge = this.snapshot.anchor;
        owner.ball.translation = this.targetY;
        owner.ball.configuration.saveBallPosition(owner.ball.currentRotation, owner.ball.alongEdge, owner.ball.translation);
    }
}

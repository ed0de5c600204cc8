/*
 * Applies a relayout computed when the IME was hidden. It copies the snapshot's anchor and the
 * target offset into the ball's alongEdgeMode and translation, then persists them through
 * ballSettings for the current rotation; saveBallPosition reads the fields just set.
 */
package com.vivo.floatingball;

class ImeHiddenRelayoutTask implements Runnable {
    final ImeVisibilityTask2 owner;
    final FloatingBallSavedState snapshot;
    final int targetY;

    ImeHiddenRelayoutTask(ImeVisibilityTask2 owner, FloatingBallSavedState snapshot, int targetY) {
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

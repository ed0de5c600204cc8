/*
 * Recycles the owner's ballDrawable bitmap and clears the field, so a later CreateDrawableRunnable
 * builds a fresh one; a null field is left alone.
 */
package com.vivo.floatingball.ui;

class ReleaseDrawableRunnable implements Runnable {
    final AnimatedFloatingBallIdleView owner;

    ReleaseDrawableRunnable(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void run() {
        if (this.owner.ballDrawable != null) {
            this.owner.ballDrawable.recycle();
            this.owner.ballDrawable = null;
        }
    }
}

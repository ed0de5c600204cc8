/*
 * Builds the owner's ballDrawable on demand from the window watcher's fullscreen blur bitmap,
 * sized by the stored screen width.
 */
package com.vivo.floatingball.ui;

class CreateDrawableRunnable implements Runnable {
    final AnimatedFloatingBallIdleView owner;

    CreateDrawableRunnable(AnimatedFloatingBallIdleView animatedFloatingBallIdleView) {
        this.owner = animatedFloatingBallIdleView;
    }

    @Override
    public void run() {
        // An existing drawable is kept, so repeated runs leave one drawable; RoundedBitmapDrawable
        // throws if the watcher returns a null bitmap.
        if (this.owner.ballDrawable == null) {
            this.owner.ballBitmapCache = this.owner.windowWatcher.getFullscreenBlurBitmap();
            this.owner.ballDrawable = new RoundedBitmapDrawable(this.owner.ballBitmapCache, this.owner.screenWidth, this.owner.screenHeight);
        }
    }
}

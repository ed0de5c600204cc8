/*
 * A Runnable that recycles one bitmap when run, skipping a null bitmap or one that is already
 * recycled, so it can be queued off the caller's thread.
 */
package com.vivo.floatingball.util;

import android.graphics.Bitmap;

class BitmapRecycler implements Runnable {

    final BlurManager blurManager;

    final Bitmap bitmap;

    BitmapRecycler(BlurManager blurManager, Bitmap bitmap) {
        this.blurManager = blurManager;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

/*
 * Finishes an IconLoadTask on the main looper. On message 10000 carrying a non-empty string key,
 * it reads the bitmap the task stored in IconCache under that key. It then sets that bitmap on the
 * task's image view.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class IconLoadHandler extends Handler {
    final IconLoadTask owner;

    IconLoadHandler(IconLoadTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 10000) {
            Object obj = message.obj;
            if (obj instanceof String) {
                String key = (String)message.obj;
                if (!TextUtils.isEmpty(key)) {
                    // Without a cache or a view there is nothing to update, so the message is
                    // dropped.
                    if (this.owner.iconCache != null && this.owner.imageView != null) {
                        Bitmap bitmap = this.owner.iconCache.getBitmap(key);
                        // Only set the icon if the view still shows the same app.
                        if (key.equals(this.owner.imageView.getTag())) {
                            // A null or recycled bitmap leaves the view unchanged, so a recycled
                            // bitmap is never handed to it.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                this.owner.imageView.setImageBitmap(bitmap);
                            }

                        }
                    }
                }
            }
        }
    }
}

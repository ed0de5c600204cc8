/*
 * Dispatches messages to an AppAdjustFrameLayout on this handler's thread. What 1 runs the
 * layout's long-press handling and 2 calls onLongPressReady. What 10002 asks the layout to remove
 * the app whose package string is in obj. Any other code is ignored.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.os.Handler;
import android.os.Message;

class AdjustHandler extends Handler {
    final AppAdjustFrameLayout layout;

    AdjustHandler(AppAdjustFrameLayout layout) {
        this.layout = layout;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.layout.handleLongPress();
                break;
            case 2:
                this.layout.onLongPressReady();
                break;
            case 10002:
                this.layout.requestRemoveApp((String)message.obj);
        }

    }
}

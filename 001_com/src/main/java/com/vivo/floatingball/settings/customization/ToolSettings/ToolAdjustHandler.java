/*
 * Passes messages on to the layout: what 10002 carries a spec string in obj that is handed to
 * requestRemoveFunction, 2 calls onDragReady and 1 calls handleLongPress.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.os.Handler;
import android.os.Message;

class ToolAdjustHandler extends Handler {
    final ToolAdjustFrameLayout layout;

    ToolAdjustHandler(ToolAdjustFrameLayout layout) {
        this.layout = layout;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10002:
                // obj must be a String here, or the cast throws.
                String str = (String) message.obj;
                this.layout.requestRemoveFunction(str);
                break;
            case 2:
                layout.onDragReady();
                break;
            case 1:
                layout.handleLongPress();
            default:
                break;
        }
    }
}

/*
 * Routes messages posted to this handler back into the customization activity. Codes 1 and 2
 * trigger the long-press and drag-hold steps. Codes 10001 and 10002 remove an app item or a
 * function item, whose key arrives in msg.obj as a String. Any other code is ignored.
 */
package com.vivo.floatingball.settings;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final FloatingBallCustomizationActivity activity;

    ActivityMessageHandler(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.handleLongPress();
                break;
            case 2:
                activity.onDragHold();
                break;
            case 10001:
                activity.removeAppItem((String) msg.obj);
                break;
            case 10002:
                activity.removeFuncItem((String) msg.obj);
                break;
            default:
                break;
        }
    }
}

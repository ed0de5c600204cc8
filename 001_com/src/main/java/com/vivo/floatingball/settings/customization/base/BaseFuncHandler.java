/*
 * Routes handler messages to the activity: 1 starts a long-press drag, 2 fires the swap timer,
 * 10000 runs the delayed-update hook, and 10002 delivers an item click with its spec String in
 * obj. Other codes are ignored.
 */
package com.vivo.floatingball.settings.customization.base;

import android.os.Handler;
import android.os.Message;

class BaseFuncHandler extends Handler {
    final BaseFuncActivity activity;
    BaseFuncHandler(BaseFuncActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.handleLongPress();
                break;
            case 2:
                activity.onLongPressTimeout();
                break;
            case 10000:
                activity.onDelayedUpdate();
                break;
            case 10002:
                String spec = (String)msg.obj;
                activity.onItemClick(spec);
                break;
        }
    }
}

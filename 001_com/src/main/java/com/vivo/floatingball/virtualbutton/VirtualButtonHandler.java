/*
 * Turns message 1000, which VirtualButtonServiceConnection queues after a disconnect, into a
 * rebind of the manager's service; other messages are ignored.
 */
package com.vivo.floatingball.virtualbutton;

import android.os.Handler;
import android.os.Message;

class VirtualButtonHandler extends Handler {
    final VirtualButtonManager manager;

    VirtualButtonHandler(VirtualButtonManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1000) {
            this.manager.rebind();
        }
    }
}

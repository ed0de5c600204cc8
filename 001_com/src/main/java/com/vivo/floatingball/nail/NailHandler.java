/*
 * Turns message 100, which NailServiceConnection posts with a delay after a disconnect, into a
 * NailRemoteManager.onNailOpened call that binds the service again.
 */
package com.vivo.floatingball.nail;

import android.os.Handler;
import android.os.Message;

class NailHandler extends Handler {
    final NailRemoteManager manager;

    NailHandler(NailRemoteManager nailRemoteManager) {
        super();
        this.manager = nailRemoteManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            manager.onNailOpened();
        }
    }
}

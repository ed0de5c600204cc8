/*
 * Handles the delayed message 1000 that VolumePanel.scheduleHide posts: it fades the panel out and
 * dismisses the floating ball's shortcuts.
 */
package com.vivo.floatingball.volume;

import android.os.Handler;
import android.os.Message;

class VolumePanelHandler extends Handler {
    final VolumePanel panel;

    VolumePanelHandler(VolumePanel volumePanel) {
        this.panel = volumePanel;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1000) {
            this.panel.hideAnimated();
            this.panel.floatingBallManager.dismissShortcuts();
        }
    }
}

package com.vivo.floatingball.volume;

import android.view.View;

/** End action of the panel's fade-out: takes it out of the layout (show(true) checks GONE). */
class PanelHideEndRunnable implements Runnable {
    final VolumePanel panel;

    PanelHideEndRunnable(VolumePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.setVisibility(View.GONE);
    }
}

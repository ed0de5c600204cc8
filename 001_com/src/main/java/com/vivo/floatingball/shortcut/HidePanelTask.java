/*
 * End action of fadeOutPanel: makes the panel invisible once the fade finishes, keeping its layout
 * space.
 */
package com.vivo.floatingball.shortcut;

import android.view.View;

final class HidePanelTask implements Runnable {

    final AppShortcutsManager panel;

    HidePanelTask(AppShortcutsManager panel) {
        this.panel = panel;
    }

    public void run() {
        this.panel.panelView.setVisibility(View.INVISIBLE);
    }
}

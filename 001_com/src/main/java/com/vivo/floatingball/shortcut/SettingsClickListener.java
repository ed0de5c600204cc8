/*
 * Click handler for the empty hint: opens this app's customization activity for the current user
 * through launchComponent, with free form not preferred and newTaskFlag true.
 */
package com.vivo.floatingball.shortcut;

import android.content.ComponentName;
import android.view.View;

import com.vivo.floatingball.util.UserHandleHelper;

final class SettingsClickListener implements View.OnClickListener {
    final AppShortcutsManager manager;

    SettingsClickListener(AppShortcutsManager manager) {
        this.manager = manager;
    }

    public void onClick(View v) {
        ComponentName component = new ComponentName("com.vivo.floatingball",
                "com.vivo.floatingball.settings.FloatingBallCustomizationActivity");
        manager.launchComponent(component, UserHandleHelper.myUserId(), false, true);
    }
}

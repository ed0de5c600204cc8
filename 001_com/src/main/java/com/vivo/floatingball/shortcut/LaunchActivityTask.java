/*
 * Worker-thread step of a shortcut tap: checks whether a docked stack exists and passes the result
 * as preferFreeForm to launchComponent, together with the activity's component and user id, with
 * newTaskFlag false.
 */
package com.vivo.floatingball.shortcut;

import android.content.pm.LauncherActivityInfo;

import com.vivo.floatingball.util.SystemServicesProxy;

final class LaunchActivityTask implements Runnable {
    final AppShortcutsManager manager;
    final LauncherActivityInfo activityInfo;

    LaunchActivityTask(AppShortcutsManager manager, LauncherActivityInfo activityInfo) {
        this.manager = manager;
        this.activityInfo = activityInfo;
    }

    public void run() {
        boolean docked = SystemServicesProxy.getInstance(this.manager.context).isDockedStackExists();
        this.manager.launchComponent(this.activityInfo.getComponentName(),
                this.activityInfo.getUser().getIdentifier(), docked, false);
    }
}

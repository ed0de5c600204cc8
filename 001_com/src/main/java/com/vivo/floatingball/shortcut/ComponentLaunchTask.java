/*
 * Main-thread step of a shortcut launch, posted by launchComponent. When preferFreeForm and the
 * split-screen flag are set and the package is in excludedPackages, it shows a toast and stops.
 * Otherwise it posts toggle events when FunctionManager.upslideVisible or extraFlag is set, builds
 * a LaunchTask with the same arguments, and passes it wrapped in PostLaunchTask to the host's
 * collapse call.
 */
package com.vivo.floatingball.shortcut;

import android.content.ComponentName;
import android.widget.Toast;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.ToggleNotificationEvent;
import com.vivo.floatingball.util.VersionUtils;

final class ComponentLaunchTask implements Runnable {
    final AppShortcutsManager manager;
    final boolean preferFreeForm;
    final ComponentName component;
    final int userId;
    final boolean newTaskFlag;

    ComponentLaunchTask(AppShortcutsManager manager,
            boolean preferFreeForm, ComponentName component,
            int userId, boolean newTaskFlag) {
        this.manager = manager;
        this.preferFreeForm = preferFreeForm;
        this.component = component;
        this.userId = userId;
        this.newTaskFlag = newTaskFlag;
    }

    public void run() {
        if (this.preferFreeForm && VersionUtils.splitScreenOs11
                && AppShortcutsManager.excludedPackages.contains(component.getPackageName())) {
            Toast.makeText(this.manager.context, R.string.cannot_running_splitscreen,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().post(new ToggleControlCenterEvent());
        }
        if (FunctionManager.extraFlag) {
            EventBus.getDefault().post(new ToggleNotificationEvent());
        }

        // LaunchTask is an inner class, so it is created through the manager instance to reach its
        // context and shouldStartFreeForm.
        AppShortcutsManager.LaunchTask task = this.manager.new LaunchTask();
        task.component = component;
        task.preferFreeForm = preferFreeForm;
        task.userId = userId;
        task.newTaskFlag = newTaskFlag;

        manager.panelHost.collapseFloatingBallWithTask(new PostLaunchTask(this, task));
    }
}

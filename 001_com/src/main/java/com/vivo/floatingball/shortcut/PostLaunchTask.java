/*
 * Given to the host's collapse call by ComponentLaunchTask; when run, it only posts the prepared
 * LaunchTask to WorkerThread's handler.
 */
package com.vivo.floatingball.shortcut;

import com.vivo.floatingball.util.WorkerThread;

final class PostLaunchTask implements Runnable {
    final ComponentLaunchTask outerTask;
    final AppShortcutsManager.LaunchTask launchTask;

    PostLaunchTask(ComponentLaunchTask outerTask,
            AppShortcutsManager.LaunchTask launchTask) {
        this.outerTask = outerTask;
        this.launchTask = launchTask;
    }

    public void run() {
        WorkerThread.getHandler().post(this.launchTask);
    }
}

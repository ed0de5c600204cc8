/*
 * Runs on an AsyncTask thread and checks whether notes is installed, then posts the outcome to the
 * NoteFunction's main handler. NoteMainThreadTask launches notes and NoteFallbackTask offers the
 * install; owner.owner is the NoteFunction, reached through NoteCheckLauncher.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.PackageHelper;

class NoteInstallCheckTask implements Runnable {
    final NoteCheckLauncher owner;

NoteInstallCheckTask(NoteCheckLauncher executor) {
        this.owner = executor;
    }

    @Override
    public void run() {
        try {
            if (PackageHelper.getInstance(this.owner.owner.noteContext).isPackageInstalled(this.owner.owner.noteContext, "com.android.notes")) {
                this.owner.owner.mainHandler.post(new NoteMainThreadTask(this));
                return;
            }
            this.owner.owner.mainHandler.post(new NoteFallbackTask(this));
        } catch (Exception e) {
            // If the check throws, nothing is posted, so neither the launch nor the install dialog
            // follows.
            FloatingBallLog.warn("NoteFunction", "start note error : " + e);
        }
    }
}

/*
 * Confirm-button listener that opens the app-store page for com.android.filemanager, using
 * PackageHelper for the owning RecentFileFunction's context. It does not dismiss the dialog
 * itself.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

import com.vivo.floatingball.util.PackageHelper;

class FileManagerInstallClickListener implements DialogInterface.OnClickListener {
    final RecentFileFunction owner;
    FileManagerInstallClickListener(RecentFileFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageHelper.getInstance(owner.context).openAppStore("com.android.filemanager");
    }
}

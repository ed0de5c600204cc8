package com.vivo.floatingball.function;

import android.content.DialogInterface;

/**
 * Dismiss listener that clears RecentFileFunction.dialog so a new dialog can be built
 * later.
 */
class FileManagerDialogClearListener implements DialogInterface.OnDismissListener {
    final RecentFileFunction owner;
    FileManagerDialogClearListener(RecentFileFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog = null;
    }
}

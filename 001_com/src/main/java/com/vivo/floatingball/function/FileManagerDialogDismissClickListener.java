/*
 * Cancel-button listener for the RecentFileFunction dialog. It dismisses the dialog and clears
 * owner.dialog, and does nothing when the field is already null.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class FileManagerDialogDismissClickListener implements DialogInterface.OnClickListener {
    final RecentFileFunction owner;
    FileManagerDialogDismissClickListener(RecentFileFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}

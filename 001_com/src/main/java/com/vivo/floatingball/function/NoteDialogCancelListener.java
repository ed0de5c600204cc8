/*
 * Negative-button handler for NoteFunction's install prompt: it dismisses the dialog and nulls the
 * owner's field, so showInstallDialog can build a fresh one.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class NoteDialogCancelListener implements DialogInterface.OnClickListener {
    final NoteFunction owner;

    NoteDialogCancelListener(NoteFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}

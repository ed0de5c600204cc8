/*
 * Dismiss callback for the NotesBillFunction wallet dialog: it drops the owner's reference once
 * the dialog closes, so the next showWalletDialog sees null and builds a new one.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class BillDialogDismissListener implements DialogInterface.OnDismissListener {
    final NotesBillFunction owner;

BillDialogDismissListener(NotesBillFunction notesBillFunction) {
        this.owner = notesBillFunction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.dialog = null;
    }
}

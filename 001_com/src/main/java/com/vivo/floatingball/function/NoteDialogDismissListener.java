/*
 * Dismiss handler that nulls NoteFunction's dialog field on every close path, so its "already
 * showing" check never sees a dead dialog.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class NoteDialogDismissListener implements DialogInterface.OnDismissListener {
    final NoteFunction owner;

    NoteDialogDismissListener(NoteFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dialog = null;
    }
}

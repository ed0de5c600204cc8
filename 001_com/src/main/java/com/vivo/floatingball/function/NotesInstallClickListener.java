/*
 * Dialog button handler that asks the shared PackageHelper, obtained with the NoteFunction's
 * context, to install notes; which button was clicked is ignored.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

import com.vivo.floatingball.util.PackageHelper;

class NotesInstallClickListener implements DialogInterface.OnClickListener {
    final NoteFunction owner;

    NotesInstallClickListener(NoteFunction noteFunction) {
        this.owner = noteFunction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PackageHelper.getInstance(this.owner.noteContext).installApplication("com.android.notes");
    }
}

/*
 * A dialog click listener that dismisses the owning ScanHelper's stored dialog and clears that
 * reference. It does nothing when no dialog is stored.
 */
package com.vivo.floatingball.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ScanHelper owner;

    DismissClickListener(ScanHelper owner) {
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

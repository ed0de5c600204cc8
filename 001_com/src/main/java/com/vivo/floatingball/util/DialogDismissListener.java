/*
 * Clears the owning ScanHelper's dialog field when the dialog this listens to is dismissed, so the
 * field stops referring to it.
 */
package com.vivo.floatingball.util;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ScanHelper owner;

    DialogDismissListener(ScanHelper scanHelper) {
        owner = scanHelper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog = null;
    }
}

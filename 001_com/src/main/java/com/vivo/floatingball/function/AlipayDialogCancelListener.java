/*
 * Negative-button handler for the install dialog held by an AlipayScanFunction: it dismisses that
 * dialog and clears the owner's reference, so a later prompt is built from scratch.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class AlipayDialogCancelListener implements DialogInterface.OnClickListener {
    final AlipayScanFunction owner;

    AlipayDialogCancelListener(AlipayScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A second click after the reference was cleared finds null and does nothing.
        if (owner.installDialog != null) {
            owner.installDialog.dismiss();
            owner.installDialog = null;
        }
    }
}

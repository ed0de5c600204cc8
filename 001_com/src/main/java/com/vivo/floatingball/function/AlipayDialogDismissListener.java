/*
 * Dismiss handler that clears the owning AlipayScanFunction's dialog reference however the dialog
 * closed, so no stale dialog stays behind.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class AlipayDialogDismissListener implements DialogInterface.OnDismissListener {
    final AlipayScanFunction owner;

    AlipayDialogDismissListener(AlipayScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.installDialog = null;
    }
}

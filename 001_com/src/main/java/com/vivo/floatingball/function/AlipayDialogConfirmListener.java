/*
 * Positive-button handler that marks the owning AlipayScanFunction as having asked for the
 * install, then has its package helper install com.eg.android.AlipayGphone.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class AlipayDialogConfirmListener implements DialogInterface.OnClickListener {
    final AlipayScanFunction owner;

    AlipayDialogConfirmListener(AlipayScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Set before the install call so the owner can match a later package-added event to this
        // request.
        owner.installedByFunction = true;
        owner.packageHelper.installApplication("com.eg.android.AlipayGphone");
    }
}

/*
 * Positive-button handler for a dialog owned by AlipayFunction: it sets the owner's
 * installedByFunction flag first, then asks the owner's package checker to install the package
 * named in the call.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class AlipayDialogClickListener implements DialogInterface.OnClickListener {
    final AlipayFunction owner;

AlipayDialogClickListener(AlipayFunction alipayFunction) {
        this.owner = alipayFunction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.installedByFunction = true;
        this.owner.packageChecker.installApplication("com.eg.android.AlipayGphone");
    }
}

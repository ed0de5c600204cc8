/*
 * Dismiss callback for an AlipayFunction dialog: it sets the owner's dialog field to null however
 * the dialog was closed, so the field does not keep a closed dialog.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final AlipayFunction owner;

DialogDismissListener2(AlipayFunction alipayFunction) {
        this.owner = alipayFunction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.dialog = null;
    }
}

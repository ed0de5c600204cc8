/*
 * Button handler that closes the dialog held by AlipayFunction and clears the field. The null
 * check makes a click with no dialog do nothing, and clearing keeps a closed dialog out of the
 * field.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final AlipayFunction owner;

CancelDialogClickListener(AlipayFunction alipayFunction) {
        this.owner = alipayFunction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            this.owner.dialog = null;
        }
    }
}

/*
 * Button handler that dismisses the dialog held by WechatPayFunction and clears that field; when
 * the field is already null, the click does nothing.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final WechatPayFunction owner;

    DismissDialogClickListener(WechatPayFunction wechatPayFunction) {
        this.owner = wechatPayFunction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            this.owner.dialog = null;
        }
    }
}

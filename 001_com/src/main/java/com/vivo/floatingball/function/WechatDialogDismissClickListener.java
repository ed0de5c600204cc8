/*
 * Cancel-button listener that dismisses the owner's install dialog and clears the field. The
 * dismiss also runs WechatDialogClearListener, so both paths leave installDialog null.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class WechatDialogDismissClickListener implements DialogInterface.OnClickListener {
    final WechatScanFunction owner;
    WechatDialogDismissClickListener(WechatScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.installDialog != null) {
            owner.installDialog.dismiss();
            owner.installDialog = null;
        }
    }
}

/*
 * Dismiss listener that sets WechatScanFunction.installDialog to null, so the next
 * showInstallDialog call builds a new dialog.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class WechatDialogClearListener implements DialogInterface.OnDismissListener {
    final WechatScanFunction owner;
    WechatDialogClearListener(WechatScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.installDialog = null;
    }
}

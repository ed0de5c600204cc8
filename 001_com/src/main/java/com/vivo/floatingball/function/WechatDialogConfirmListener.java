/*
 * Positive-button handler that marks its WechatScanFunction owner as having asked for the install,
 * then has the owner's package helper install com.tencent.mm.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class WechatDialogConfirmListener implements DialogInterface.OnClickListener {
    final WechatScanFunction owner;

    WechatDialogConfirmListener(WechatScanFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.installedByFunction = true;
        owner.packageHelper.installApplication("com.tencent.mm");
    }
}

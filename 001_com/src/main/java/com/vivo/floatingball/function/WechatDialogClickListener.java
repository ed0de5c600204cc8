/*
 * Positive-button handler for a WechatPayFunction dialog: it sets installedByFunction before
 * asking the owner's package checker to install the com.tencent.mm package.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class WechatDialogClickListener implements DialogInterface.OnClickListener {
    final WechatPayFunction owner;

    WechatDialogClickListener(WechatPayFunction wechatPayFunction) {
        this.owner = wechatPayFunction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.installedByFunction = true;
        this.owner.packageChecker.installApplication("com.tencent.mm");
    }
}

/*
 * Dismiss handler that nulls WechatPayFunction's dialog field whenever the prompt closes, keeping
 * its showing check accurate.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class WechatDialogDismissListener implements DialogInterface.OnDismissListener {
    final WechatPayFunction owner;

    WechatDialogDismissListener(WechatPayFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dialog = null;
    }
}

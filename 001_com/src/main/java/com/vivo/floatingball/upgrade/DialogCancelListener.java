/*
 * When the dialog is cancelled, dismisses it and sets UpgradeManager.sIsDialogCancelled, so
 * UpgradeQueryStatsListener stops the query instead of downloading.
 */
package com.vivo.floatingball.upgrade;

import android.content.DialogInterface;

// 窗口取消监听器类
class DialogCancelListener implements DialogInterface.OnCancelListener {
    // 当取消这dialog的时候触发这个事件
        public void onCancel(DialogInterface dialog) {
               if (dialog != null) {
                       dialog.dismiss();
               }

               UpgradeManager.sIsDialogCancelled = true;
        }
}

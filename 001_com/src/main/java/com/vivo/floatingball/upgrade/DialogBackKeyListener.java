/*
 * Treats the back key as cancelling the upgrade dialog. It dismisses the dialog, sets the shared
 * cancelled flag that UpgradeQueryStatsListener checks, and consumes the key; any other key passes
 * through unhandled.
 */
package com.vivo.floatingball.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

// dialog窗口中后退按钮的监听器
class DialogBackKeyListener implements DialogInterface.OnKeyListener {
        DialogBackKeyListener() {
        }

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               if (keyCode != KeyEvent.KEYCODE_BACK) {
                       return false;
               }
               if (dialog != null) {
                       dialog.dismiss();
               }
               UpgradeManager.sIsDialogCancelled = true;
               return true;
        }
}

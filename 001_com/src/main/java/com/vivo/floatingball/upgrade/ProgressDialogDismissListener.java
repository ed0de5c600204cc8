/*
 * Ties a progress dialog to another dialog: when the observed dialog is dismissed, the progress
 * dialog is dismissed too if it is non-null and still showing, and any exception is ignored.
 */
package com.vivo.floatingball.upgrade;

import android.app.ProgressDialog;
import android.content.DialogInterface;

// 进度窗口退出监听器
class ProgressDialogDismissListener implements DialogInterface.OnDismissListener {
        ProgressDialogDismissListener(ProgressDialog progressDialog) {
               this.progressDialog = progressDialog;
        }

        public void onDismiss(DialogInterface dialog) {
               try {
                       if (this.progressDialog != null && this.progressDialog.isShowing()) {
                               this.progressDialog.dismiss();
                       }
               } catch (Exception e) {
               }

        }

        final ProgressDialog progressDialog;
}

/*
 * Styles an AlertDialog's buttons each time the dialog is shown, taking the colors and background
 * from the listener's context resources.
 */
package com.vivo.floatingball.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

class VersionDialogListener implements DialogInterface.OnShowListener {
    final Context context;

    VersionDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        FloatingBallLog.debug("VersionUtils", "dialog show");
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button button = alertDialog.getButton(-1);
        // The button at -1 gets both a background and a text color list, while the button at -2
        // gets only a text color list.
        button.setBackground(this.context.getResources().getDrawable(2131165498, null));
        button.setTextColor(this.context.getResources().getColorStateList(2131034241, null));
        alertDialog.getButton(-2).setTextColor(this.context.getResources().getColorStateList(2131034239, null));
    }
}

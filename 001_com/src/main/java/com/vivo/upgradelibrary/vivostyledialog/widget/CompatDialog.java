package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/** An alert dialog built in two steps: set its parts, then buildDialog(). */
public final class CompatDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public CompatDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public void setView(View view) {
        builder.setView(view);
    }

    public void setPositiveButton(String text) {
        builder.setPositiveButton(text, null);
    }

    public void setNegativeButton(String text) {
        builder.setNegativeButton(text, null);
    }

    public void setMiddleButton(String text) {
        builder.setNeutralButton(text, null);
    }

    public void buildDialog() {
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Button getButton(int which) {
        return dialog.getButton(which);
    }
}

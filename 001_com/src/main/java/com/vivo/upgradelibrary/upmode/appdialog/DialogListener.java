package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

/** The app's hook into the dialog it customised. */
public interface DialogListener {
    void initDialog(View view);

    void updateDialog();
}

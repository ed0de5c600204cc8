/*
 * Dialog button listener that opens the app-store page for com.android.bbkcalculator through
 * PackageHelper for the owner's context. It does not dismiss the dialog itself.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

import com.vivo.floatingball.util.PackageHelper;

class CalculatorInstallListener implements DialogInterface.OnClickListener {
    final CalculatorFunction owner;
    CalculatorInstallListener(CalculatorFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageHelper.getInstance(owner.context).openAppStore("com.android.bbkcalculator");
    }
}

/*
 * Clears the calculator function's dialog field whenever its install dialog is dismissed,
 * whichever way the dismissal happens.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class CalculatorDismissListener implements DialogInterface.OnDismissListener {

    final CalculatorFunction function;

    CalculatorDismissListener(CalculatorFunction calculatorFunction) {
        this.function = calculatorFunction;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // After this, the dialog check in showInstallDialog finds no dialog at all.
        this.function.dialog = null;
    }
}

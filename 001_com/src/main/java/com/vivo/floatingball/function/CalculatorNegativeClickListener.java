/*
 * Handles the install dialog's negative button by dismissing the dialog and dropping the
 * function's reference to it.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

class CalculatorNegativeClickListener implements DialogInterface.OnClickListener {

    final CalculatorFunction function;

    CalculatorNegativeClickListener(CalculatorFunction calculatorFunction) {
        this.function = calculatorFunction;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing if the dismiss listener has already cleared the field.
        if (this.function.dialog != null) {
            this.function.dialog.dismiss();
            this.function.dialog = null;
        }
    }
}

/*
 * Main-thread step posted when the calculator is missing. It calls showInstallDialog on the
 * CalculatorFunction three owners up.
 */
package com.vivo.floatingball.function;

class CalculatorInstallTask implements Runnable {
    final CalculatorCheckTask owner;
    CalculatorInstallTask(CalculatorCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.showInstallDialog();
    }
}

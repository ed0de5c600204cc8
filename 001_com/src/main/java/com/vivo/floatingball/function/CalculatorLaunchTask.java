package com.vivo.floatingball.function;

/**
 * Final step of the calculator chain. It calls startCalculator on the CalculatorFunction three
 * owners up.
 */
class CalculatorLaunchTask implements Runnable {
    final CalculatorCheckTask owner;
    CalculatorLaunchTask(CalculatorCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.startCalculator();
    }
}

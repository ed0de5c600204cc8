/*
 * First step of the calculator chain. It hands a CalculatorCheckTask to AsyncTask.execute, so the
 * install check runs off the calling thread.
 */
package com.vivo.floatingball.function;

import android.os.AsyncTask;

class CalculatorStartTask implements Runnable {
    final CalculatorFunction owner;
    CalculatorStartTask(CalculatorFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AsyncTask.execute(new CalculatorCheckTask(this));
    }
}

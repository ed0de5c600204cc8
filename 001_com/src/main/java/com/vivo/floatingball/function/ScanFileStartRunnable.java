/*
 * Starts a scan through ScanHelper with the function's context; ScanFileFunction runs it on a
 * background executor.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.ScanHelper;

class ScanFileStartRunnable implements Runnable {

    final ScanFileFunction function;

    ScanFileStartRunnable(ScanFileFunction scanFileFunction) {
        this.function = scanFileFunction;
    }

    @Override // java.lang.Runnable
    public void run() {
        ScanHelper.getInstance(this.function.context).startScan(103);
    }
}

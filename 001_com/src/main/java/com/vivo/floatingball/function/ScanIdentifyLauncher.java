/*
 * Background task that asks the ScanHelper instance for the owner's context to start a scan with
 * code 107.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.ScanHelper;

class ScanIdentifyLauncher implements Runnable {
    final ScanIdentifyFunction owner;

    ScanIdentifyLauncher(ScanIdentifyFunction scanIdentifyFunction) {
        this.owner = scanIdentifyFunction;
    }

    @Override
    public void run() {
        ScanHelper.getInstance(this.owner.context2).startScan(107);
    }
}

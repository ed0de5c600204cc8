/*
 * Background task that asks the ScanHelper instance for the owner's context to start a scan with
 * code 104.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.ScanHelper;

class ScanTranslationLauncher implements Runnable {
    final ScanTranslationFunction owner;

    ScanTranslationLauncher(ScanTranslationFunction scanTranslationFunction) {
        this.owner = scanTranslationFunction;
    }

    @Override
    public void run() {
        ScanHelper.getInstance(this.owner.context4).startScan(104);
    }
}

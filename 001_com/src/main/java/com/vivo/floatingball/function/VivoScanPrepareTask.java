/*
 * Fallback launch that runs on AsyncTask's executor when the direct intent cannot be used; it
 * calls ScanHelper.startScan(0) for the owner's context.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.ScanHelper;

class VivoScanPrepareTask implements Runnable{
    final VivoScanFunction owner;

    VivoScanPrepareTask(VivoScanFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        ScanHelper.getInstance(this.owner.functionContext).startScan(0);
    }
}

/*
 * Background step of the calculator chain, run through AsyncTask.execute by CalculatorStartTask.
 * It checks whether com.android.bbkcalculator is installed and posts either CalculatorLaunchTask
 * or CalculatorInstallTask to the main handler. Exceptions are logged.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.PackageHelper;

class CalculatorCheckTask implements Runnable {
    final CalculatorStartTask owner;
    CalculatorCheckTask(CalculatorStartTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if(PackageHelper.getInstance(owner.owner.context).isPackageInstalled(owner.owner.context, "com.android.bbkcalculator")) {
                owner.owner.mainHandler.post(new CalculatorLaunchTask(this));
            }else {
                owner.owner.mainHandler.post(new CalculatorInstallTask(this));
            }
        } catch (Exception e) {
            FloatingBallLog.warn("CalculatorFunction", "start calculator error : " + e);
        }
    }
}

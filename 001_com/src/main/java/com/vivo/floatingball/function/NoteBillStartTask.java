/*
 * Runs on AsyncTask's executor, started by NoteBillTask, and posts NoteBillLaunchTask to the
 * owner's mainHandler so openBill runs there; any exception is only logged.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.FloatingBallLog;

class NoteBillStartTask implements Runnable{
    final NoteBillTask owner;

    NoteBillStartTask(NoteBillTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.owner.mainHandler.post(new NoteBillLaunchTask(this));
        } catch (Exception e) {
            FloatingBallLog.warn("NoteBillFunction", "start note bill error : " + e);
        }
    }
}

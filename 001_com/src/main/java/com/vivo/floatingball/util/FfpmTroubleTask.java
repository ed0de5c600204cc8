/*
 * Logs and records one fault event through FFPMBuilder, using the trouble, sub type, reason and
 * event code fixed at construction, and no info key. The session id is read from StatsManager's
 * static field only when run executes.
 */
package com.vivo.floatingball.util;

import vivo.app.ffpm.FFPMBuilder;

class FfpmTroubleTask implements Runnable {

    final StatsManager statsManager;
    final int trouble;
    final String subType;
    final String reason;
    final int eventCode;

    FfpmTroubleTask(StatsManager statsManager,
                    int trouble, String subType,String reason, int eventCode) {
        this.statsManager = statsManager;
        this.trouble = trouble;
        this.subType = subType;
        this.reason = reason;
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        FloatingBallLog.debug("VivoFFPMHelper","trouble= "+ this.trouble + "  subType= "+this.subType+"  reason= "+this.reason);
        new FFPMBuilder(10033, StatsManager.sessionId, this.eventCode, this.trouble)
                .setSubType(this.subType).setReason(this.reason)
                .buildAndRecord();
    }
}

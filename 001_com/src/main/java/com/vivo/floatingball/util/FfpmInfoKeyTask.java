/*
 * Records one fault event through FFPMBuilder, with a fixed first argument plus the event code,
 * trouble, sub type, reason and info key captured at construction. run also logs these values. The
 * stored StatsManager reference is not read in run.
 */
package com.vivo.floatingball.util;

import vivo.app.ffpm.FFPMBuilder;

class FfpmInfoKeyTask implements Runnable {

    final StatsManager statsManager;
    final int trouble;
    final String subType;
    final String reason;
    final String infoKey;
    final int eventCode;

    FfpmInfoKeyTask(StatsManager statsManager,
                    int trouble,
                    String subType,
                    String reason,
                    String infoKey,
                    int eventCode) {
        this.statsManager = statsManager;
        this.trouble = trouble;
        this.subType = subType;
        this.reason = reason;
        this.infoKey = infoKey;
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        FloatingBallLog.debug("VivoFFPMHelper","trouble= "+ this.trouble + "  subType= "+this.subType
                +"  reason= "+this.reason+ " key" + this.infoKey);
        // sessionId is read from the static field when run executes, not when the task is built,
        // so a session change in between is reflected.
        new FFPMBuilder(10033, StatsManager.sessionId, this.eventCode, this.trouble)
                .setSubType(this.subType)
                .setReason(this.reason)
                .setInfoKey(this.infoKey)
                .buildAndRecord();
    }
}

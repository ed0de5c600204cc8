/*
 * Background task that writes one event and its parameter map through the shared collect-data
 * client held in StatisticsReporter.collectData, which must already be set. It writes only when
 * that client's control check for the same id passes.
 */
package com.vivo.floatingball.util;

import com.vivo.common.VivoCollectData;

import java.util.HashMap;

class CollectDataWriter implements Runnable {

    final String eventId;
    final HashMap params;

    CollectDataWriter(String eventId, HashMap params) {
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        VivoCollectData collectData = (VivoCollectData) StatisticsReporter.collectData;
        // When the control check is false the write is skipped silently. A failing write is caught
        // and logged, so the background thread does not fail.
        if (collectData.getControlInfo("1096")) {
            try {
                collectData.writeData(
                        "1096",
                        eventId,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        0,
                        1,
                        params);
            } catch (Exception e) {
                FloatingBallLog.error("InfoReferenceUtils", "write data failed.");
            }
        }
    }
}

// Stand-in for the vendor usage-collection SDK class com.vivo.common.VivoCollectData: collection is
// allowed for every module, and writeData records what it is given in RECORDED and sends nothing.
package com.vivo.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VivoCollectData {
    /** One entry per writeData call: its arguments as given. */
    public static final List<Object[]> RECORDED = new ArrayList<>();

    public VivoCollectData(Context context) {
    }

    public boolean getControlInfo(String moduleId) {
        return true;
    }

    public void writeData(String moduleId, String eventId, long startTime, long endTime, long duration,
                          int launchType, HashMap params) {
        synchronized (RECORDED) {
            RECORDED.add(new Object[]{moduleId, eventId, startTime, endTime, duration, launchType, params});
        }
    }
}

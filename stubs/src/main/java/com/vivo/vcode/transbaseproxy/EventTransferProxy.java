// Stand-in for the vendor event-report SDK class EventTransferProxy: singleEvent records what it is
// given in RECORDED and sends nothing.
package com.vivo.vcode.transbaseproxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventTransferProxy {
    /** One entry per singleEvent call: its arguments as given. */
    public static final List<Object[]> RECORDED = new ArrayList<>();

    public static void singleEvent(String moduleId, String eventId, long time, long duration, Map params) {
        synchronized (RECORDED) {
            RECORDED.add(new Object[]{moduleId, eventId, time, duration, params});
        }
    }
}

/*
 * Background task that adds a fresh random UUID under "uuid" to the caller's own parameter map,
 * then sends that map as a single event with the given id through EventTransferProxy.
 */
package com.vivo.floatingball.util;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;
import java.util.UUID;

class SingleEventReporter implements Runnable {

    final HashMap params;
    final String eventId;

    SingleEventReporter(HashMap params, String eventId) {
        this.params = params;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        //获取一个唯一id
        params.put("uuid", UUID.randomUUID().toString());
        //上报数据
        EventTransferProxy.singleEvent("A347", eventId, System.currentTimeMillis(), 0, params);
    }
}

/*
 * Fetches the current out-of-time app list for the monitor's context. It sends that list on the
 * default EventBus as a TimeAppChangeEvent, the same event TimeAppChangeCallback emits.
 */
package com.vivo.floatingball;

import app.outoftime.OutOfTimeAppHelper;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.TimeAppChangeEvent;

import java.util.List;

class TimeAppChangeRunnable implements Runnable {
    final FloatingBallUpdateMonitor monitor;

    TimeAppChangeRunnable(FloatingBallUpdateMonitor m) {
        monitor = m;
    }

    @Override
    public void run() {
        List outOfTimeAppList = OutOfTimeAppHelper.getOutOfTimeApps(monitor.context);
        EventBus.getDefault().send(new TimeAppChangeEvent(outOfTimeAppList));
    }
}

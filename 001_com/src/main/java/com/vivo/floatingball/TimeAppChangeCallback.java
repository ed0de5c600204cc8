/*
 * Relays each new out-of-time app list from OutOfTimeAppObserver to the default EventBus, wrapped
 * in a TimeAppChangeEvent and sent with send rather than post.
 */
package com.vivo.floatingball;

import app.outoftime.OutOfTimeAppObserver;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.TimeAppChangeEvent;

import java.util.List;

class TimeAppChangeCallback implements OutOfTimeAppObserver.AppListListener {

    final FloatingBallUpdateMonitor monitor;

    TimeAppChangeCallback(FloatingBallUpdateMonitor m) {
        monitor = m;
    }

    @Override
    public void onListChanged(List outOfTimeAppList) {
        EventBus.getDefault().send(new TimeAppChangeEvent(outOfTimeAppList));
    }
}

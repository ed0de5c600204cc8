package com.vivo.floatingball.events;

import java.util.List;

public class TimeAppChangeEvent extends EventBus.BaseEvent {
    public List packages;

    public TimeAppChangeEvent(List packages) {
        this.packages = packages;
    }
}

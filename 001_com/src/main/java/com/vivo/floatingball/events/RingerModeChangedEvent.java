package com.vivo.floatingball.events;

public class RingerModeChangedEvent extends EventBus.BaseEvent {
    public int ringerMode;

    public RingerModeChangedEvent(int ringerMode) {
        this.ringerMode = ringerMode;
    }
}

package com.vivo.floatingball.events;

public class ScreenShotEvent extends EventBus.BaseEvent {
    public boolean started;

    public ScreenShotEvent(boolean started) {
        this.started = started;
    }
}

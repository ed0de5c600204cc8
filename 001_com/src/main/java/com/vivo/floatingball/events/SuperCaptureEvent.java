package com.vivo.floatingball.events;

public class SuperCaptureEvent extends EventBus.BaseEvent {
    public boolean started;

    public SuperCaptureEvent(boolean started) {
        this.started = started;
    }
}

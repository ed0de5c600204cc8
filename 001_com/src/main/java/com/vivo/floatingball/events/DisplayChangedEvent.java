package com.vivo.floatingball.events;

public class DisplayChangedEvent extends EventBus.BaseEvent {
    public int displayId;

    public DisplayChangedEvent(int displayId) {
        this.displayId = displayId;
    }
}

package com.vivo.floatingball.events;

public class UpslideVisibilityChangedEvent extends EventBus.BaseEvent {
    public boolean visible;
    public int height;

    public UpslideVisibilityChangedEvent(boolean visible, int height) {
        this.visible = visible;
        this.height = height;
    }
}

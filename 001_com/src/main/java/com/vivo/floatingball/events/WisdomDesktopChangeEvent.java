package com.vivo.floatingball.events;

public class WisdomDesktopChangeEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public WisdomDesktopChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

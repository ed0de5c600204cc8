package com.vivo.floatingball.events;

public class ChildModeEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public ChildModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

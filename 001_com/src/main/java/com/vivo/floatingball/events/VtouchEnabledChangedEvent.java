package com.vivo.floatingball.events;

public class VtouchEnabledChangedEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public VtouchEnabledChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.vivo.floatingball.events;

public class SuperPowerSavingEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public SuperPowerSavingEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.vivo.floatingball.events;

public class DriveingModeStateChanged extends EventBus.BaseEvent {
    public boolean enabled;

    public DriveingModeStateChanged(boolean enabled) {
        this.enabled = enabled;
    }
}

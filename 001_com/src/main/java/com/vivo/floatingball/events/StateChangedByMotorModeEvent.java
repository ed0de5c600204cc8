package com.vivo.floatingball.events;

public class StateChangedByMotorModeEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public StateChangedByMotorModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

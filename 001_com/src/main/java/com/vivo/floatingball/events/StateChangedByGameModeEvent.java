package com.vivo.floatingball.events;

public class StateChangedByGameModeEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public StateChangedByGameModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

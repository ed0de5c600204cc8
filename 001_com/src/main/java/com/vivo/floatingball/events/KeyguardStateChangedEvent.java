package com.vivo.floatingball.events;

public class KeyguardStateChangedEvent extends EventBus.BaseEvent {
    public boolean locked;

    public KeyguardStateChangedEvent(boolean locked) {
        this.locked = locked;
    }
}

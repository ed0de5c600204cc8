package com.vivo.floatingball.events;

public class FloatingBallStateChangedEvent extends EventBus.BaseEvent {
    public boolean visible;

    public FloatingBallStateChangedEvent(boolean visible) {
        this.visible = visible;
    }
}

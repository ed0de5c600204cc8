package com.vivo.floatingball.events;

public class EnteringIdleStateChangeEvent extends EventBus.BaseEvent {
    public boolean idle;

    public EnteringIdleStateChangeEvent(boolean idle) {
        this.idle = idle;
    }
}

package com.vivo.floatingball.events;

public class ChangeExpandedFloatingBallFocusableEvent extends EventBus.BaseEvent {
    public boolean focusable;

    public ChangeExpandedFloatingBallFocusableEvent(boolean focusable) {
        this.focusable = focusable;
    }
}

package com.vivo.floatingball.events;

public class ChangeRunToastEvent extends EventBus.BaseEvent {
    public boolean hasRunToast;

    public ChangeRunToastEvent(boolean hasRunToast) {
        this.hasRunToast = hasRunToast;
    }
}

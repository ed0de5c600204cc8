package com.vivo.floatingball.events;

public class FullScreenChangedEvent extends EventBus.BaseEvent {
    public boolean isStatusBarShowed;

    public FullScreenChangedEvent(boolean isStatusBarShowed) {
        this.isStatusBarShowed = isStatusBarShowed;
    }
}

package com.vivo.floatingball.events;

public class FullScreenStateChangedEvent extends EventBus.BaseEvent {
    public boolean statusBarShowed;

    public FullScreenStateChangedEvent(boolean statusBarShowed) {
        this.statusBarShowed = statusBarShowed;
    }
}

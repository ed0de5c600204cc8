package com.vivo.floatingball.events;

public class SuperCardChangeEvent extends EventBus.BaseEvent {
    public boolean showing;

    public SuperCardChangeEvent(boolean showing) {
        this.showing = showing;
    }
}

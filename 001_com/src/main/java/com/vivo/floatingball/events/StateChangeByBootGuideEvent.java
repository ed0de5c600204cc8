package com.vivo.floatingball.events;

public class StateChangeByBootGuideEvent extends EventBus.BaseEvent {
    public boolean inBootGuide;

    public StateChangeByBootGuideEvent(boolean inBootGuide) {
        this.inBootGuide = inBootGuide;
    }
}

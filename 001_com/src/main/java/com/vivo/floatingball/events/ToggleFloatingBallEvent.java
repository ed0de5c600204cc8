package com.vivo.floatingball.events;

public class ToggleFloatingBallEvent extends EventBus.BaseEvent {
    public boolean show;
    public Runnable taskAfterCollapse;

    public ToggleFloatingBallEvent(boolean show, Runnable taskAfterCollapse) {
        this.show = show;
        this.taskAfterCollapse = taskAfterCollapse;
    }
}

package com.vivo.floatingball.events;

public class SettingsFuncDeleteEvent extends EventBus.BaseEvent {
    public String spec;

    public SettingsFuncDeleteEvent(String spec) {
        this.spec = spec;
    }
}

package com.vivo.floatingball.events;

public class SettingsFuncAddEvent extends EventBus.BaseEvent {
    public String spec;

    public SettingsFuncAddEvent(String spec) {
        this.spec = spec;
    }
}

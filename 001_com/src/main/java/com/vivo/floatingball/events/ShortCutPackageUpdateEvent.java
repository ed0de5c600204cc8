package com.vivo.floatingball.events;

public class ShortCutPackageUpdateEvent extends EventBus.BaseEvent {
    public String packageName;

    public ShortCutPackageUpdateEvent(String packageName) {
        this.packageName = packageName;
    }
}

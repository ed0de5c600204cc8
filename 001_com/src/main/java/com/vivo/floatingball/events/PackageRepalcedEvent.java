package com.vivo.floatingball.events;

public class PackageRepalcedEvent extends EventBus.BaseEvent {
    public String packageName;

    public PackageRepalcedEvent(String packageName) {
        this.packageName = packageName;
    }
}

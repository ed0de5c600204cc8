package com.vivo.floatingball.events;

public class PackageAddedEvent extends EventBus.BaseEvent {
    public String packageName;

    public PackageAddedEvent(String packageName) {
        this.packageName = packageName;
    }
}

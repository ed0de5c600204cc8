package com.vivo.floatingball.events;

public class PackageRemovedEvent extends EventBus.BaseEvent {
    public String packageName;

    public PackageRemovedEvent(String packageName) {
        this.packageName = packageName;
    }
}

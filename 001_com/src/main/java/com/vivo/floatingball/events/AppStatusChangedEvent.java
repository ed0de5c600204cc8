package com.vivo.floatingball.events;

public class AppStatusChangedEvent extends EventBus.BaseEvent {
    public String packageName;
    public boolean available;
    public boolean isUpgrade;

    public AppStatusChangedEvent(String packageName, boolean available, boolean isUpgrade) {
        this.packageName = packageName;
        this.available = available;
        this.isUpgrade = isUpgrade;
    }
}

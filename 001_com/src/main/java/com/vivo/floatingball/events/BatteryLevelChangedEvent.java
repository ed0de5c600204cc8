/*
 * Event bus message that carries one battery level value to its subscribers.
 */
package com.vivo.floatingball.events;

public class BatteryLevelChangedEvent extends EventBus.Event {
    public int batteryLevel = -1;

    public BatteryLevelChangedEvent(int i) {
        this.batteryLevel = i;
    }
}

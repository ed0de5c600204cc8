/*
 * An event that reports whether the super power-saving switch is now on, as enabled.
 */
package com.vivo.floatingball.events;

/**
 * 超级省电功能开关
 */
public class SuperElectricSavingEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public SuperElectricSavingEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

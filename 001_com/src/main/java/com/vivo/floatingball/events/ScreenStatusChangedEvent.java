/*
 * An event that reports the screen's on or off state as the boolean enabled.
 */
package com.vivo.floatingball.events;

/**
 * 屏幕开关状态
 */
public class ScreenStatusChangedEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public ScreenStatusChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

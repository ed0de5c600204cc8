/*
 * An event that reports the music panel's new state as the boolean enabled.
 */
package com.vivo.floatingball.events;

/**
 * 音乐面板变更
 */
public class MusicPanelChangeEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public MusicPanelChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

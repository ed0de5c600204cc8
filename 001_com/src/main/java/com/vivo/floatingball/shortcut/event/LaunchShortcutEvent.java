/*
 * EventBus event that carries a shortcut key and an integer launch type, posted to request a
 * shortcut launch.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

public class LaunchShortcutEvent extends EventBus.BaseEvent {
    public String shortcutKey;
    public int launchType;

    public LaunchShortcutEvent(String shortcutKey, int launchType) {
        this.shortcutKey = shortcutKey;
        this.launchType = launchType;
    }
}

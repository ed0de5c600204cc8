/*
 * EventBus event that carries a new title; ShortcutIconView compares its shortcutKey with the
 * bound item's package name, not with its key.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

public class TitleChangedEvent extends EventBus.BaseEvent {
    public String shortcutKey;
    public String title;

    public TitleChangedEvent(String shortcutKey, String title) {
        this.shortcutKey = shortcutKey;
        this.title = title;
    }
}

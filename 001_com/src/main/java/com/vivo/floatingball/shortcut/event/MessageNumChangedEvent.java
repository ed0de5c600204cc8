/*
 * EventBus event that carries a shortcut key, that shortcut's message count and a visibility flag
 * for its badge.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

public class MessageNumChangedEvent extends EventBus.BaseEvent {
    public String shortcutKey;
    public int messageCount;
    public boolean visible;

    public MessageNumChangedEvent(String shortcutKey, int messageCount, boolean visible) {
        this.shortcutKey = shortcutKey;
        this.messageCount = messageCount;
        this.visible = visible;
    }
}

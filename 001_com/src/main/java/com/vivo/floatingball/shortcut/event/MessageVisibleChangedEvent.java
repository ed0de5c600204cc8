/*
 * EventBus event that carries a shortcut key and its full badge state; ShortcutIconView applies it
 * only when the key equals its bound item's key.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.shortcut.loader.ShortcutInfo;

public class MessageVisibleChangedEvent extends EventBus.BaseEvent {
    public String shortcutKey;
    public ShortcutInfo.BadgeState messageState;

    public MessageVisibleChangedEvent(String shortcutKey, ShortcutInfo.BadgeState messageState) {
        this.shortcutKey = shortcutKey;
        this.messageState = messageState;
    }
}

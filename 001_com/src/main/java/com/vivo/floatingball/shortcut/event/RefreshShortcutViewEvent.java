/*
 * EventBus event with no payload that signals the shortcut views should refresh.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

public class RefreshShortcutViewEvent extends EventBus.BaseEvent {
    public RefreshShortcutViewEvent() {
    }
}

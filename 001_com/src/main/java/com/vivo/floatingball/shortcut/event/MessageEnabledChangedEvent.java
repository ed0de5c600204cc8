/*
 * EventBus event with no payload that signals a change to the message badge enabled setting.
 */
package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

public class MessageEnabledChangedEvent extends EventBus.BaseEvent {
    public MessageEnabledChangedEvent() {
    }
}

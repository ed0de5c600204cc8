/*
 * Payload-free event signalling that the user changed.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class UserChangedEvent extends EventBus.BaseEvent {
    public UserChangedEvent() {
    }
}

/*
 * Event with no payload, posted as a signal that the locale changed.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class LocaleChangedEvent extends EventBus.BaseEvent {
    public LocaleChangedEvent(){
    }
}

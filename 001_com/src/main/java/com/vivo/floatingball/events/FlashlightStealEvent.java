/*
 * An event that carries one boolean, enabled, set once at construction.
 */
package com.vivo.floatingball.events;

public class FlashlightStealEvent extends EventBus.BaseEvent {
    public boolean enabled;

    public FlashlightStealEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Event carrying the new display rotation value as a public int field.
 */
package com.vivo.floatingball.events.device;

import com.vivo.floatingball.events.EventBus;

public class RotationChangedEvent extends EventBus.BaseEvent {
    public int rotation;

    public RotationChangedEvent(int rotation) {
        this.rotation = rotation;
    }
}

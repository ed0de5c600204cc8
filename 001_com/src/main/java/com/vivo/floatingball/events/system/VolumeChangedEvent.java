/*
 * Event carrying a volume stream type and its new volume level as ints.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class VolumeChangedEvent extends EventBus.BaseEvent {
    public int streamType;
    public int volume;

    public VolumeChangedEvent(int streamType, int volume) {
        this.streamType = streamType;
        this.volume = volume;
    }
}

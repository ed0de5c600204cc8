/*
 * Event reporting whether the input method window is now visible.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class ImeVisibilityChangedEvent extends EventBus.BaseEvent {
    public boolean visible;

    public ImeVisibilityChangedEvent(boolean visible) {
        this.visible = visible;
    }
}

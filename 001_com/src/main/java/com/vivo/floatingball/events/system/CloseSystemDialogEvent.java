/*
 * Event carrying a reason string for closing system dialogs.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class CloseSystemDialogEvent extends EventBus.BaseEvent {
    public String reason;

    public CloseSystemDialogEvent(String reason) {
        this.reason = reason;
    }
}

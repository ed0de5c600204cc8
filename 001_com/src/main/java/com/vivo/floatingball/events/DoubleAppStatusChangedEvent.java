/*
 * Event bus message that reports one package's state as two flags: whether it is running and
 * whether it is in the foreground.
 */
package com.vivo.floatingball.events;

public class DoubleAppStatusChangedEvent extends EventBus.Event {
    public String packageName;
    public boolean running;
    public boolean foreground;

    public DoubleAppStatusChangedEvent(String str, boolean z, boolean z2) {
        this.packageName = str;
        this.running = z;
        this.foreground = z2;
    }
}

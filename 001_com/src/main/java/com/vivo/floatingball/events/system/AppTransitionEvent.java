/*
 * Event carrying the package name and class name of the component involved in an app transition.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class AppTransitionEvent extends EventBus.BaseEvent {
    public String packageName;
    public String className;

    public AppTransitionEvent(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}

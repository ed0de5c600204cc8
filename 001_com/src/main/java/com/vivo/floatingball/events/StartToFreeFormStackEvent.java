package com.vivo.floatingball.events;

import android.content.ComponentName;

/**
 * Asks for the component to open in a free-form window; doubleApp is 1 for the clone-app user.
 */
public class StartToFreeFormStackEvent extends EventBus.BaseEvent {
    public String packageName;
    public String activityName;
    public int doubleApp;

    public StartToFreeFormStackEvent(ComponentName component, int doubleApp) {
        this.packageName = component.getPackageName();
        this.activityName = component.getClassName();
        this.doubleApp = doubleApp;
    }
}

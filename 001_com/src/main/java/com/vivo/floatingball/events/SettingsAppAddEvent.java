package com.vivo.floatingball.events;

import android.graphics.Bitmap;

public class SettingsAppAddEvent extends EventBus.BaseEvent {
    public String packageName;
    public int userId;
    public Bitmap icon;
    public String label;

    public SettingsAppAddEvent(String packageName, int userId, Bitmap icon, String label) {
        this.packageName = packageName;
        this.userId = userId;
        this.icon = icon;
        this.label = label;
    }
}

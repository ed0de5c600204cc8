package com.vivo.floatingball.events;

import android.graphics.drawable.Drawable;

public class UpdateChangeableApkIconEvent extends EventBus.BaseEvent {
    public String shortcutKey;
    public Drawable icon;

    public UpdateChangeableApkIconEvent(String shortcutKey, Drawable icon) {
        this.shortcutKey = shortcutKey;
        this.icon = icon;
    }
}

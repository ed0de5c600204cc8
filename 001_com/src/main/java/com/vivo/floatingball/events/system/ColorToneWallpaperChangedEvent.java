/*
 * Event carrying the new wallpaper color tone as an int.
 */
package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

public class ColorToneWallpaperChangedEvent extends EventBus.BaseEvent {
    public int colorTone;

    public ColorToneWallpaperChangedEvent(int colorTone) {
        this.colorTone = colorTone;
    }
}

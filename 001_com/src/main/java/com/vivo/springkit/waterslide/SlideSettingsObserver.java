/*
 * Reacts to changes in the observed navigation setting by recomputing the owner's bar height, then
 * lowering the bottom slide limit to screen height minus that bar. The height must be refreshed
 * first, because the limit uses it.
 */
package com.vivo.springkit.waterslide;

import android.database.ContentObserver;
import android.os.Handler;

class SlideSettingsObserver extends ContentObserver {

    final WaterSlideAnimBase owner;

    SlideSettingsObserver(WaterSlideAnimBase o, Handler handler) {
        super(handler);
        owner = o;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        owner.updateNavigationBarHeight();

        // update slide maxY
        owner.slideMaxY = owner.screenHeight - owner.navigationBarHeight;
    }
}

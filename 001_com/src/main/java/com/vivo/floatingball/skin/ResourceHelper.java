package com.vivo.floatingball.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.floatingball.FloatingBallApplication;

/**
 * The skin lookups of the older skin screens (grid and preview), made on the process-wide
 * SkinCompatManager: a skin that fails to load leaves the app's own resources in place.
 */
public class ResourceHelper {
    private static final ResourceHelper INSTANCE = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    public boolean loadSkin(String skinName, Context context) {
        return FloatingBallApplication.getThemeManager().load(context, skinName);
    }

    public Drawable getDrawable(String resName, String resType) {
        return SkinCompatManager.getInstance().getDrawable(resName, resType);
    }

    public String getString(int resId) {
        return SkinCompatManager.getInstance().getSkinString(resId);
    }
}

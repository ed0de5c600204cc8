/*
 * Immutable snapshot of a skin: normal and pressed drawables, the skin's name and file path, and a
 * flag marking it valid. All fields are final and set once in the constructor.
 */
package com.vivo.floatingball.skin;

import android.graphics.drawable.Drawable;

public class SkinState {
    public final Drawable drawable;
    public final Drawable pressedDrawable;
    public final String skinName;
    public final String skinPath;
    public final boolean valid;

    public SkinState(Drawable drawable, Drawable pressedDrawable, String skinName, String skinPath, boolean valid) {
        this.drawable = drawable;
        this.pressedDrawable = pressedDrawable;
        this.skinName = skinName;
        this.skinPath = skinPath;
        this.valid = valid;
    }
}

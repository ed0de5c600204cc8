package com.vivo.floatingball.ui;

import android.content.Context;
import android.view.View;

import com.vivo.floatingball.skin.SkinCompatManager;

/**
 * The ball itself: the current skin's "floatingball" drawable.
 */
public class FloatingBallContent extends View {
    public FloatingBallContent(Context context) {
        super(context);
    }

    public void updateBackground() {
        setBackground(SkinCompatManager.getInstance().getSkinDrawable("floatingball", "drawable"));
    }

    public void reset() {
        updateBackground();
    }
}

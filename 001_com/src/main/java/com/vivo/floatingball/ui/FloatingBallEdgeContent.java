package com.vivo.floatingball.ui;

import android.content.Context;
import android.view.View;

import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.skin.SkinCompatManager;

/**
 * The edge tab: the skin's half ball for the side the ball docks at (position 1 is the right).
 */
public class FloatingBallEdgeContent extends View {
    private FloatingBallManager floatingBallManager;

    public FloatingBallEdgeContent(Context context) {
        super(context);
    }

    public void setFloatingBallManager(FloatingBallManager manager) {
        floatingBallManager = manager;
    }

    public void updateBackground() {
        String name = floatingBallManager.getFloatingBallPosition() == 1 ? "floatingball_right" : "floatingball_left";
        setBackground(SkinCompatManager.getInstance().getSkinDrawable(name, "drawable"));
    }

    public void reset() {
        updateBackground();
    }
}

package com.vivo.floatingball.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The copy of the ball left in place while the idle ball is flicked; the manager adds its content
 * and moves and shows it.
 */
public class FloatingBallDragView extends FrameLayout {
    public FloatingBallDragView(Context context) {
        super(context);
    }
}

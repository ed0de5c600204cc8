package com.vivo.floatingball.ui;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.volume.VolumePanel;

/**
 * The full-screen expanded window: the animated ball panel, the function host, the shortcuts and
 * the volume panel. The strip above the panel drags the whole panel, which then settles against
 * the nearer edge; a tap elsewhere reaches the function host, which collapses the ball.
 */
public class FloatingBallExpandedView extends FrameLayout {
    private FloatingBallManager floatingBallManager;
    private boolean moved;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public FloatingBallExpandedView(Context context) {
        super(context);
    }

    public void setFloatingBallManager(FloatingBallManager manager) {
        floatingBallManager = manager;
    }

    public void addVolumePanel(VolumePanel volumePanel) {
        addView(volumePanel);
        floatingBallManager.attachVolumePanel();
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean getMoved() {
        return moved;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF outline = floatingBallManager.getExpandedOutline();
            dragging = outline.contains(event.getX(), event.getY())
                    && event.getY() < floatingBallManager.getSecondPanelOutline().top;
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatingBallManager.moveOutline(event.getRawX() - lastX, event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int rotation = floatingBallManager.getCurrentRotation();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof FloatingBallFuncHostView) {
                        ((FloatingBallFuncHostView) child).animateToEdge(rotation);
                    } else if (child instanceof AnimatedFloatingBallIdleView) {
                        ((AnimatedFloatingBallIdleView) child).animateSecondPanel(rotation);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}

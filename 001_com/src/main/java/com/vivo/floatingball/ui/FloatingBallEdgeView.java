package com.vivo.floatingball.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.floatingball.FloatingBallManager;

/**
 * The half-hidden edge tab. Taps reach the gesture listener marked as coming from the edge; a
 * finger pulling the tab away turns it back into the ball, which follows and snaps on release.
 */
public class FloatingBallEdgeView extends FrameLayout {
    private FloatingBallManager floatingBallManager;
    private FloatingBallIdleView.GestureOperationListener gestureListener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private boolean moved;

    public FloatingBallEdgeView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                gestureListener.onGesture(1, true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                gestureListener.onGesture(2, true);
                return true;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public void setFloatingBallManager(FloatingBallManager manager) {
        floatingBallManager = manager;
    }

    public void setGestureOperationListener(FloatingBallIdleView.GestureOperationListener listener) {
        gestureListener = listener;
    }

    public void setIdleAlpha(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int size = floatingBallManager.getIdleView().getWidth();
        int x = (int) event.getRawX() - size / 2;
        int y = (int) event.getRawY() - size / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    moved = true;
                    floatingBallManager.fingerForcedToConvertBallState(x, y);
                }
                if (moved) {
                    floatingBallManager.moveFloatingBallIdleViewWindow(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    floatingBallManager.resetFingerForcedState();
                    // Docked to the tab on the way, the spot is only stored.
                    floatingBallManager.adjustFloatingBallIdleViewWindowToScreenEdge(floatingBallManager.getBallState() == 0, -1, false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}

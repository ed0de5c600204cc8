package com.vivo.floatingball.ui;

import android.content.Context;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.events.EnteringIdleStateChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.VersionUtils;

/**
 * The idle ball's window. Taps go through IdleViewHandler (3 single, 4 long press), a double tap
 * and the directional flicks (4 up, 5 down, 6 horizontal) straight to the gesture listener.
 * A drag moves the window through the manager and snaps it to an edge on release; where a drag
 * view exists (not a tablet), a move without a long press first is a flick, and the ball springs
 * back to where the drag view stayed.
 */
public class FloatingBallIdleView extends FrameLayout {

    /**
     * Gesture codes: 1 single tap, 2 double tap, 3 long press, 4 fling up, 5 fling down,
     * 6 horizontal. dragAreaOperateType is true when the gesture came from the edge tab.
     */
    public interface GestureOperationListener {
        void onGesture(int operation, boolean dragAreaOperateType);
    }

    private static final long IDLE_DELAY = 3000L;

    final IdleViewHandler handler;
    GestureOperationListener ballManager;
    FloatingBallManager ballController;
    boolean isLongPressed;
    int targetX;
    int targetY;
    private final Runnable longPressRunnable = new LongPressRunnable(this);
    private final Runnable dockRunnable = new BallDockRunnable(this);
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float idleAlpha = 1.0F;
    private float downRawX;
    private float downRawY;
    private int touchOffsetX;
    private int touchOffsetY;
    private boolean moved;
    private boolean flicking;
    private int angleDirection;

    public FloatingBallIdleView(Context context) {
        super(context);
        handler = new IdleViewHandler(this, Looper.getMainLooper());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isLongPressed) {
                    handler.sendEmptyMessage(3);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (ballManager != null) {
                    ballManager.onGesture(2, false);
                }
                return true;
            }
        }, handler);
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setGestureOperationListener(GestureOperationListener listener) {
        ballManager = listener;
    }

    public void setFloatingBallManager(FloatingBallManager manager) {
        ballController = manager;
    }

    /**
     * The alpha the ball fades to once idle; applied at once when apply is set.
     */
    public void updateIdleAlpha(float alpha, boolean apply) {
        idleAlpha = alpha;
        if (apply) {
            setAlpha(alpha);
        }
    }

    /**
     * A shown window starts the idle countdown; a hidden one drops whatever is pending.
     */
    public void setWindowVisible(boolean visible) {
        if (visible) {
            handler.sendEmptyMessageDelayed(1, IDLE_DELAY);
        } else {
            handler.removeCallbacksAndMessages(null);
            resetTouch(false);
        }
    }

    public void resetScale() {
        setScaleX(1.0F);
        setScaleY(1.0F);
    }

    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingBallContent) {
                ((FloatingBallContent) child).updateBackground();
            }
        }
        invalidate();
    }

    public void startReleaseAnimation() {
        animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).start();
    }

    public int getAngleDirection() {
        return angleDirection;
    }

    public void resetTouch(boolean resetScale) {
        removeCallbacks(longPressRunnable);
        moved = false;
        flicking = false;
        isLongPressed = false;
        if (resetScale) {
            resetScale();
        }
    }

    public void onExpand() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        resetTouch(false);
    }

    /**
     * Idle: back to the idle alpha, then tell the manager (message 2).
     */
    void handleIdleMessage() {
        if (ballController.getBallState() == 0) {
            animate().alpha(idleAlpha).setDuration(200L).start();
        }
        handler.sendEmptyMessage(2);
    }

    void onBallClicked() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        ballController.dispatchWaterSlideTouchEvent(event);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(1);
                handler.removeMessages(2);
                EventBus.getDefault().send(new EnteringIdleStateChangeEvent(false));
                animate().cancel();
                setAlpha(1.0F);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                touchOffsetX = (int) downRawX - params.x;
                touchOffsetY = (int) downRawY - params.y;
                resetTouch(false);
                ballController.cancelBallToEdgeAnimation();
                ballController.updateDragViewPosition();
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                    flicking = VersionUtils.isNotSpecialDevice() && !isLongPressed;
                    ballController.setDragViewVisible(flicking);
                }
                if (moved) {
                    targetX = (int) event.getRawX() - touchOffsetX;
                    targetY = (int) event.getRawY() - touchOffsetY;
                    if (flicking) {
                        // The ball shrinks as it is pulled from the copy left in place.
                        float pull = (float) Math.min(1.0, Math.hypot(dx, dy) / (getWidth() * 3 + 1));
                        ballController.setBallScale(1.0F - 0.3F * pull);
                        ballController.setDragViewAlpha(1.0F - pull);
                    }
                    removeCallbacks(dockRunnable);
                    post(dockRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                removeCallbacks(dockRunnable);
                if (moved) {
                    if (flicking) {
                        angleDirection = Math.abs(dx) > Math.abs(dy) ? 6 : dy < 0 ? 4 : 5;
                        if (ballManager != null) {
                            ballManager.onGesture(angleDirection, false);
                        }
                        ballController.animateIdleViewBack(params.x, params.y);
                    } else {
                        ballController.moveFloatingBallIdleViewWindow(targetX, targetY);
                        // Docked to the tab on the way, the spot is only stored.
                        ballController.adjustFloatingBallIdleViewWindowToScreenEdge(ballController.getBallState() == 0, -1, false);
                    }
                } else if (isLongPressed && VersionUtils.isNotSpecialDevice() && ballManager != null) {
                    // Where the long press sent nothing, a long press released in place counts.
                    handler.sendEmptyMessage(4);
                }
                handler.sendEmptyMessageDelayed(1, IDLE_DELAY);
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                removeCallbacks(dockRunnable);
                if (moved) {
                    if (flicking) {
                        angleDirection = 0;
                        ballController.animateIdleViewBack(params.x, params.y);
                    } else {
                        ballController.moveFloatingBallIdleViewWindow(targetX, targetY);
                        ballController.adjustFloatingBallIdleViewWindowToScreenEdge(ballController.getBallState() == 0, -1, false);
                    }
                }
                handler.sendEmptyMessageDelayed(1, IDLE_DELAY);
                break;
            default:
                break;
        }
        return true;
    }
}

/*
 * Turns raw touch events into a window position. onTouchEvent records raw coordinates and feeds a
 * velocity tracker; onActionDown fixes the drag origin; updatePosition applies optional edge
 * resistance and edge snapping; onActionUp measures release speed to choose the subclass's fling
 * or rollback. Positions reach PositionListeners with a type code (2 for drags and the
 * snap-release glide). Subclasses supply the animators, fling, rollback and reset. onTouchEvent
 * must run before the other touch methods, because they read its raw coordinates and onActionUp
 * uses its tracker.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.vivo.springkit.animation.FlingAnimation;
import com.vivo.springkit.scroller.AnimationCallback;
import com.vivo.springkit.scroller.FrictionScroller;
import com.vivo.springkit.waterslide.listener.AnimEndListener;
import com.vivo.springkit.waterslide.listener.PositionListener;
import com.vivo.springkit.spring.SpringAnimator;
import com.vivo.springkit.util.SpringKitLog;

import java.util.ArrayList;

public abstract class WaterSlideAnimBase {
    final Context context;
    final float density;
    ValueAnimator animator;
    int currentX, currentY;
    int width, height;
    WindowManager windowManager;
    boolean overScrollX = false;
    boolean overScrollY = false;
    float xVelocity, yVelocity;

    /**
     * Starts true and is set true again on release; notifyAnimEnd clears it, and the stop
     * callbacks check it so an end is reported once.
     */
    volatile boolean animating = true;
    SpringAnimator xSpring, ySpring;
    FrictionScroller xScroller, yScroller;
    FlingAnimation xFling, yFling;
    ValueAnimator xAnimator, yAnimator;
    AnimationCallback xCallback, yCallback;
    VelocityTracker velocityTracker;

    //滑动范围的四条边界，
    float slideMinX;
    float slideMinY;
    float slideMaxX;
    float slideMaxY;
    /**
     * Snap inset in pixels, 10dp by default: at density 3 that is (int)(30 + 0.5) = 30.
     */
    int edgeThreshold;
    int screenHeight;
    float navigationBarHeight;

    //手指触摸点的位置，X,Y
    float touchRawX;
    float touchRawY;
    //手指按下地点的X,Y
    float downRawX;
    float downRawY;

    float flingThreshold;
    float maxVelocity;
    float friction;
    //吸附状态下拖出超过该距离后脱离吸附
    float overScrollRange;
    final ArrayList<AnimEndListener> endListeners = new ArrayList<>();
    final ArrayList<PositionListener> positionListeners = new ArrayList<>();
    boolean edgeBounceEnabled = true;
    boolean snapEnabled = false;
    /**
     * snapDirection is -1 when unset, 0 for the left edge and 1 for the right edge; snapping means
     * the window is currently held at that edge.
     */
    boolean snapping = false;
    int snapDirection = -1;
    /**
     * Raw touch coordinate at which the drag first crossed an edge; resistance is measured from
     * here.
     */
    private float edgeStartX, edgeStartY;

    /**
     * Order matters: the bar height must exist before initSlidingRange subtracts it.
     * setupAnimators runs before any subclass constructor body, so its override can use only the
     * base fields set above.
     */
    WaterSlideAnimBase(Context ctx, WindowManager wm, int w, int h) {
        context = ctx;
        windowManager = wm;
        width = w;
        height = h;
        density = context.getResources().getDisplayMetrics().density;
        edgeThreshold = (int) (10 * density + 0.5f);
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "width: " + width + ", height: " + height + ", density: " + density);
        updateNavigationBarHeight();
        initSlidingRange();
        setupAnimators();
        // Pull distance that frees a snapped window, for example 99 px at density 3.
        overScrollRange = 33 * density;

        //ValueAnimator初始化
        animator = new ValueAnimator();
        // Glide used when a snapped window is released. It animates x only, keeps currentY, and
        // updatePosition retargets it while it runs.
        animator.setDuration(220).setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            currentX = (int) ((float) animation.getAnimatedValue() + 0.5f);
            notifyPositionChanged(currentX, currentY, 2);
        });
    }

    /**
     * 释放手指时，catch手指移动的速度，如果速度超过惯性阈值，以此开始惯性动画，否则直接回弹到边界
     */
    abstract void startFling();

    abstract void startRollback();

    abstract void setupAnimators();


    /**
     * Height stays 0 when gesture navigation is on or the android dimen lookup returns no id.
     */
    void updateNavigationBarHeight() {
        navigationBarHeight = 0;
        if (isNavigationBarShown()) {
            Resources res = context.getResources();
            int navBarId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (navBarId > 0) {
                navigationBarHeight = res.getDimensionPixelSize(navBarId);
            }
        }
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "NavigationBarHeight: " + navigationBarHeight);
    }

    /**
     * Uses real metrics, so system bars are included. After the orientation branches, realWidth
     * holds the vertical extent and realHeight the horizontal one, whichever way the metrics
     * report the screen. Portrait metrics 1080x2400 give slideMaxX 1080 and screenHeight 2400.
     * Landscape metrics 2400x1080 give slideMaxX 2400 and screenHeight 1080.
     */
    private void initSlidingRange() {
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int smallWidth = dm.widthPixels;
        int largeHeight = dm.heightPixels;
        int realWidth, realHeight;
        if (isPortrait()) {
            realWidth = largeHeight;
            realHeight = smallWidth;
            if (smallWidth > largeHeight) {
                realHeight = largeHeight;
                realWidth = smallWidth;
            }
        } else {
            realWidth = largeHeight;
            realHeight = smallWidth;
            if (smallWidth < largeHeight) {
                realHeight = largeHeight;
                realWidth = smallWidth;
            }
        }
        screenHeight = realWidth;
        slideMinX = 0;
        slideMinY = 0;
        slideMaxX = realHeight;
        slideMaxY = realWidth - navigationBarHeight;

        SpringKitLog.vlogDebug("WaterSlideAnimBase", "init sliding range:(" + slideMinX + "-" + slideMinY + "-" + slideMaxX + "-" + slideMaxY + ")");
    }

    /**
     * A missing setting reads as 0, so the bar then counts as shown.
     */
    private boolean isNavigationBarShown() {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0;
    }

    /**
     * With no window manager or display, the rotation stays ROTATION_0 and the result is portrait.
     */
    private boolean isPortrait() {
        int rotation = Surface.ROTATION_0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                rotation = display.getRotation();
            }
        }
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    //检测是否越过边界
    private void checkEdgeOverScroll() {
        // currentX is the window's left edge, so the right limit is slideMaxX - width: with
        // slideMaxX 1080 and width 300, overscroll starts past 780.
        if (currentX < (int) (slideMinX + 0.5f)) {
            // The crossing point is recorded only on the first out-of-range frame; it is cleared
            // only when the window comes back inside, so resistance grows smoothly from it.
            if (!overScrollX) {
                overScrollX = true;
                edgeStartX = touchRawX;
                SpringKitLog.vlogDebug("WaterSlideAnimBase", "edge over scroll > LEFT");
            }
            applyEdgeResistance(touchRawX, edgeStartX, 0);
        } else if (currentX > (int) (slideMaxX - width + 0.5f)) {
            if (!overScrollX) {
                overScrollX = true;
                edgeStartX = touchRawX;
                SpringKitLog.vlogDebug("WaterSlideAnimBase", "edge over scroll > RIGHT");
            }
            applyEdgeResistance(touchRawX, edgeStartX, 1);
        } else {
            overScrollX = false;
        }

        // Same rule vertically, with the bottom limit at slideMaxY - height.
        if (currentY < (int) (slideMinY + 0.5f)) {
            if (!overScrollY) {
                overScrollY = true;
                edgeStartY = touchRawY;
                SpringKitLog.vlogDebug("WaterSlideAnimBase", "edge over scroll > TOP");
            }
            applyEdgeResistance(touchRawY, edgeStartY,2);
        } else if (currentY > (int) (slideMaxY - height + 0.5f)) {
            if (!overScrollY) {
                overScrollY = true;
                edgeStartY = touchRawY;
                SpringKitLog.vlogDebug("WaterSlideAnimBase", "edge over scroll > BOTTOM");
            }
            applyEdgeResistance(touchRawY, edgeStartY, 3);
        } else {
            overScrollY = false;
        }
    }

    //注册系统导航栏隐藏显示的观察者schema
    @Deprecated
    private ContentObserver navigationObserver;

    @Deprecated
    public WaterSlideAnimBase registerNavigationObserver() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        navigationObserver = new SlideSettingsObserver(this, new Handler());
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"),
                true, navigationObserver);
        return this;
    }

    @Deprecated
    public WaterSlideAnimBase unregisterNavigationObserver() {
        //取消注册
        if (navigationObserver != null) {
            context.getContentResolver().unregisterContentObserver(navigationObserver);
            navigationObserver = null;
        }
        return this;
    }


    public void updatePosition() {
        //实时更新位置
        currentX = (int) (touchRawX - downRawX + 0.5f);
        currentY = (int) (touchRawY - downRawY + 0.5f);
        //边缘处理：根据当前窗口的位置，越界回弹
        if (edgeBounceEnabled) {
            checkEdgeOverScroll();
        }
        if (snapEnabled) {
            // While snapped, x is resisted toward the inset edge position, which can also release
            // the snap and start the glide.
            if (snapping) {
                if (snapDirection == 0) {
                    applyResistance(currentX, slideMinX + edgeThreshold);
                } else if (snapDirection == 1) {
                    applyResistance(currentX, slideMaxX - edgeThreshold - width);
                }
            }
            // While the glide runs, its target is moved to the new finger position instead of
            // emitting directly, so the glide owns x until it finishes.
            if (animator != null && animator.isRunning()) {
                animator.setFloatValues((float) animator.getAnimatedValue(), currentX);
            } else {
                notifyPositionChanged(currentX, currentY, 2);
            }
        } else {
            notifyPositionChanged(currentX, currentY, 2);
        }
    }

    public void onActionUp() {
        SpringKitLog.vlogDebug("WaterSlideAnimBase", ">>> ACTION_UP");
        //计算手指移动的初始速度
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        xVelocity = SlideUtils.clampVelocity(velocityTracker.getXVelocity(), friction, maxVelocity);
        yVelocity = SlideUtils.clampVelocity(velocityTracker.getYVelocity(), friction, maxVelocity);
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "mXVelocity: " + xVelocity + ", mYVelocity: " + yVelocity);
        animating = true;
        // Compares squared magnitudes to avoid a square root. With threshold 500, velocities (300,
        // 400) give 250000, which is not greater than 250000, so a rollback runs.
        if (xVelocity * xVelocity + yVelocity * yVelocity > flingThreshold * flingThreshold) {
            SpringKitLog.vlogDebug("WaterSlideAnimBase", "fling start!");
            startFling();
        } else {
            SpringKitLog.vlogDebug("WaterSlideAnimBase", "rollback start!");
            startRollback();
        }

        //释放速度追踪器
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker.clear();
            velocityTracker = null;
        }
        //up reset
        overScrollX = false;
        // Clearing the flags makes the next drag record a fresh crossing point.
        overScrollY = false;
        if (snapEnabled) {
            snapping = false;
            snapDirection = -1;
        }
    }

    /**
     * currentX uses the raw position stored by the latest onTouchEvent, so that call must come
     * first.
     */
    public void onActionDown(float downRawX, float downRawY) {
        this.downRawX = downRawX;
        this.downRawY = downRawY;
        currentX = (int) (touchRawX - this.downRawX + 0.5f);
        currentY = (int) (touchRawY - this.downRawY + 0.5f);
        if (snapEnabled) {
            // The side is chosen by the midpoint of horizontal travel. Example: slideMaxX 1080,
            // width 300 and threshold 30 give tx 780 and sp 390; currentX 750 picks the right
            // side, whose snapped position is 1080 - 30 - 300 = 750, so snapping is true. A 1 px
            // tolerance absorbs rounding.
            int tx = (int) (slideMaxX - width + 0.5f);
            int sp = tx / 2;
            if (currentX > sp) {
                snapping = Math.abs(currentX - (int) (slideMaxX - edgeThreshold - width + 0.5f)) <= 1;
                snapDirection = 1;
            } else {
                snapping = Math.abs(currentX - (int) (slideMinX + edgeThreshold + 0.5f)) <= 1;
                snapDirection = 0;
            }
        }
        SpringKitLog.vlogDebug("WaterSlideAnimBase", ">>> ACTION_DOWN");
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "sliding range:(" + slideMinX + "-" + slideMinY + "-" + slideMaxX + "-" + slideMaxY + ")");
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "window current position: (" + currentX + ", " + currentY + ")");
        SpringKitLog.vlogDebug("WaterSlideAnimBase", ">>> ACTION_MOVE");
    }

    public abstract WaterSlideAnimBase reset();

    /**
     * Equal bounds on either axis throw. Reversed bounds are swapped, so (500, 0, 100, 800) gives
     * an x range of 100 to 500.
     */
    public WaterSlideAnimBase setSlidingRange(float l, float t, float r, float b) {
        if (l == r || t == b) throw new IllegalArgumentException("左右边界不可相同，上下边界不可相同");
        if (l > r) {
            float tmp = r;
            r = l;
            l = tmp;
        }
        if (t > b) {
            float tmp = b;
            b = t;
            t = tmp;
        }
        slideMinX = l;
        slideMinY = t;
        slideMaxX = r;
        slideMaxY = b;
        // Unregistering keeps the observer from later overwriting this custom bottom limit.
        unregisterNavigationObserver();
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "set sliding range:(" + slideMinX + "-" + slideMinY + "-" + slideMaxX + "-" + slideMaxY + ")");
        return this;
    }

    /**
     * Converts dp to pixels with rounding, like the constructor's default.
     */
    public WaterSlideAnimBase setEdgeThreshold(int dp) {
        edgeThreshold = (int) (dp * density + 0.5f);
        return this;
    }

    /**
     * Duplicates are rejected by equals. A null listener can be added, and the next notification
     * removes it.
     */
    public WaterSlideAnimBase addAnimEndListener(AnimEndListener l) {
        if (!endListeners.contains(l)) {
            endListeners.add(l);
        }
        return this;
    }

    public WaterSlideAnimBase addPositionListener(PositionListener l) {
        if (!positionListeners.contains(l)) {
            positionListeners.add(l);
        }
        return this;
    }

    /**
     * On ACTION_DOWN, the subclass reset runs before this event's movement is tracked.
     */
    public void onTouchEvent(MotionEvent event) {
        //ACTION_DOWN 表示第一根手指按在屏幕上
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            reset();
        //ACTION_MOVE 表示有第一根手指按在屏幕上移动事件，也会携带其他手指的事件
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        // Only single-pointer events feed the tracker. The copy carries raw coordinates, so
        // velocity is measured in screen space rather than in the event's view-relative
        // coordinates. The copy is recycled right away because the tracker does not keep it.
        if (event.getPointerCount() <= 1) {
            MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getRawX(), event.getRawY(), event.getMetaState());
            velocityTracker.addMovement(me);
            me.recycle();
        }
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
    }

    /**
     * direction is 0 left, 1 right, 2 top and 3 bottom. The result replaces currentX or currentY
     * and leaves it unchanged when the finger is still at the crossing point or the range is zero.
     */
    private void applyEdgeResistance(float x, float edge, int direction) {
        if (x == edge) return;
        float disp = x - edge;
        float range;
        if (direction == 0) {
            range = Math.abs(edge - slideMinX);
        } else if (direction == 1) {
            range = Math.abs(edge - slideMaxX);
        } else if (direction == 2) {
            range = Math.abs(edge - slideMinY);
        } else {
            range = Math.abs(edge - slideMaxY);
        }
        if (range == 0) return;
        float ratio = Math.abs(disp) / range;
        // The pow term is multiplied by 0, so the overshoot is simply halved. With edge 100,
        // finger 160 and downRawX 20, currentX becomes 100 + 30 - 20 = 110 instead of 140.
        float adjust = disp / (2 + 0 * (float) Math.pow(ratio, 2));
        if (direction == 0) {
            currentX = (int) (edge + adjust - downRawX + 0.5f);
        } else if (direction == 1) {
            currentX = (int) (edge + adjust - downRawX + 0.5f);
        } else if (direction == 2) {
            currentY = (int) (edge + adjust - downRawY + 0.5f);
        } else {
            currentY = (int) (edge + adjust - downRawY + 0.5f);
        }
    }

    /**
     * Resists only pulls away from the snapped edge into the screen, halving them. Example: edge
     * 30, overScrollRange 99 and finger offset 250 give currentX 30 + 110 = 140, which passes 129,
     * so the snap is released and the glide runs from 140 toward the finger.
     */
    void applyResistance(float x, float edge) {
        if (x == edge) return;
        float disp = x - edge;
        // A drag further toward the edge itself is ignored and keeps the unresisted position.
        if (snapDirection == 0) {
            if (disp < 0) return;
        } else if (snapDirection == 1) {
            if (disp > 0) return;
        }
        float ratio = Math.abs(disp) / overScrollRange;
        float adjust = disp / (2 + 0 * (float) Math.pow(ratio, 2));
        currentX = (int) (edge + adjust + 0.5f);
        if (snapDirection == 0 && currentX > (int) (edge + overScrollRange + 0.5f)) {
            snapping = false;
            animator.setFloatValues(currentX, touchRawX - downRawX + 0.5f);
            animator.start();
        } else if (snapDirection == 1 && currentX < (int) (edge - overScrollRange + 0.5f)) {
            snapping = false;
            animator.setFloatValues(currentX, touchRawX - downRawX + 0.5f);
            animator.start();
        }
    }

    /**
     * Listeners are walked by index, skipping nulls, and null entries are removed afterwards.
     * Clearing animating last lets the stop callbacks see the end only once.
     */
    void notifyAnimEnd(boolean canceled) {
        for (int i = 0; i < endListeners.size(); i++) {
            if (endListeners.get(i) != null) {
                endListeners.get(i).onAnimEnd(canceled);
            }
        }
        SlideUtils.removeNullItems(endListeners);
        animating = false;
        SpringKitLog.vlogDebug("WaterSlideAnimBase", "anim end!");
    }

    /**
     * Same null-skipping walk as notifyAnimEnd, run for every position update.
     */
    void notifyPositionChanged(int x, int y, int type) {
        for (int i = 0; i < positionListeners.size(); i++) {
            if (positionListeners.get(i) != null) {
                positionListeners.get(i).onPositionChanged(x, y, type);
            }
        }
        SlideUtils.removeNullItems(positionListeners);
    }
}

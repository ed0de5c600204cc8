/*
 * A LinearLayout that lets its one scrolling child be pulled past its ends and then snap back, by
 * translating the child along the layout's orientation. As a nested-scroll parent it receives the
 * child's scroll deltas. Deltas the child leaves unused at an edge are scaled by -0.5 into
 * moveDistance, and later deltas in the opposite direction are consumed first to shrink that
 * offset. Flings are mirrored on a private OverScroller; computeScroll watches its per-frame
 * deltas and, once the child cannot scroll further that way, starts an over-scroll animator that
 * pushes the content and then springs it back through the listener classes. Touch dispatch resets
 * the fling and animators on the first move, springs back on release or cancel, and can keep the
 * parent from intercepting. A first child is required, and onFinishInflate must run before use
 * because it sets the child, scroller and drag limits that layout and scrolling read.
 */
package com.vivo.animationhelper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.R;
import anim.helper.core.interpolator.BackInterpolator;
import ui.spring.SpringEffectHelper;
import anim.helper.core.util.ScrollUtils;
import anim.helper.core.util.TraceLogger;

public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Quintic ease-out, used only for the scroller built when the child is a RecyclerView.
     */
    private static final Interpolator FLING_INTERPOLATOR = new QuinticInterpolator();
    private final String tag;
    private final int DIRECTION_UP;
    private final int DIRECTION_DOWN;
    private final int DIRECTION_LEFT;
    private final int DIRECTION_RIGHT;
    private final NestedScrollingParentHelper parentHelper;
    /**
     * First child, set by initChild; every translation and edge check acts on this view alone.
     */
    private View child;
    /**
     * Mirrors flings starting from 0, so only its per-frame deltas matter, never its absolute
     * position.
     */
    private OverScroller scroller;
    /**
     * Last scroller position seen by computeScroll, reset to 0 at each fling so the first delta is
     * measured from the start.
     */
    private int lastScrollX;
    private int lastScrollY;
    private final int MAX_VERTICAL_OVER_SCROLL;
    private final int MAX_HORIZONTAL_OVER_SCROLL;
    private final float DRAG_FACTOR;
    private final int ANIMATION_DURATION;
    private int MIN_ANIMATION_DURATION;
    private ValueAnimator moveBackAnimator;
    private ValueAnimator overScrollAnimator;
    private int initialVerticalMoveLimit;
    /**
     * Drag limits, one third of the screen along each axis, set in onFinishInflate; moveContent
     * drops any target beyond them.
     */
    private int verticalMoveLimit;
    private int initialHorizontalMoveLimit;
    private int horizontalMoveLimit;
    /**
     * Current translation of the child along the layout axis: positive moves it down or right, and
     * 0 is rest. Package-visible because the listener classes read it.
     */
    float moveDistance;
    /**
     * True from the start of a fling-driven over-scroll until ScrollAnimatorListener clears it;
     * while set, computeScroll starts no second over-scroll.
     */
    boolean overScrolling;
    private boolean topOverScrollEnable;
    private boolean bottomOverScrollEnable;
    private boolean leftOverScrollEnable;
    private boolean rightOverScrollEnable;
    private float downRawX;
    private float downRawY;
    /**
     * Turns true after the third move event of a gesture; until then the parent-interception check
     * runs on each move.
     */
    private boolean scrollStarted;
    private int moveCount;
    private boolean touchEnabled;
    private boolean disallowInterceptEnabled;
    /**
     * Set on down and cleared on the first move, so the fling and animators are reset only once
     * per gesture.
     */
    private boolean touchDown;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults allow over-scroll on all four sides, enable touch and leave parent interception
     * alone; XML attributes can change the last two.
     */
    public NestedScrollLayout(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);
        this.tag = "NestedScrollLayout";
        this.DIRECTION_UP = 0;
        this.DIRECTION_DOWN = 1;
        this.DIRECTION_LEFT = 2;
        this.DIRECTION_RIGHT = 3;
        this.MAX_VERTICAL_OVER_SCROLL = 160;
        this.MAX_HORIZONTAL_OVER_SCROLL = 120;
        this.DRAG_FACTOR = -0.5F;
        this.ANIMATION_DURATION = 300;
        this.MIN_ANIMATION_DURATION = 65;
        this.moveBackAnimator = null;
        this.overScrollAnimator = null;
        this.overScrolling = false;
        this.topOverScrollEnable = true;
        this.bottomOverScrollEnable = true;
        this.leftOverScrollEnable = true;
        this.rightOverScrollEnable = true;
        this.downRawX = 0.0F;
        this.downRawY = 0.0F;
        this.scrollStarted = false;
        this.moveCount = 0;
        this.touchEnabled = true;
        this.disallowInterceptEnabled = false;
        this.touchDown = false;

        TraceLogger.info(this.tag, "AnimationHelper version code : 1.0.0.7");
        this.parentHelper = new NestedScrollingParentHelper(this);
        // View-level nested scrolling exists only from API 21, and the nested callbacks below
        // likewise do nothing on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defAttrs, 0);

        try {
            int count = typedArray.getIndexCount();

            for(int i = 0; i < count; ++i) {
                int attr = typedArray.getIndex(i);
                // attribute index 0: disallow intercept, index 1: touch enable
                if (attr == 0) {
                    this.setDisallowInterceptEnable(typedArray.getBoolean(attr, false));
                } else if (attr == 1) {
                    this.setTouchEnable(typedArray.getBoolean(attr, true));
                }
            }
        } finally {
            // Recycled in finally so the array is returned even if reading an attribute throws.
            typedArray.recycle();
        }

    }

    /**
     * Builds the scroller only once. It checks the child's type, so it must run after initChild,
     * as onFinishInflate orders it.
     */
    private void initScroller() {
        if (this.scroller == null) {
            if (this.child instanceof RecyclerView) {
                this.scroller = new OverScroller(this.getContext(), FLING_INTERPOLATOR);
                SpringEffectHelper.applyScrollerSpring(this.getContext(), this.scroller);
            } else {
                this.scroller = new OverScroller(this.getContext());
            }

        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initChild();
        this.initScroller();
        // Example: a screen 2400 pixels high gives a vertical limit of 800.
        this.verticalMoveLimit = ScrollUtils.getScreenHeight(this.getContext()) / 3;
        this.initialVerticalMoveLimit = this.verticalMoveLimit;
        this.horizontalMoveLimit = ScrollUtils.getScreenWidth(this.getContext()) / 3;
        this.initialHorizontalMoveLimit = this.horizontalMoveLimit;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the animators and the fling keeps their callbacks from moving the child after
        // detach.
        this.cancelAnimators();
        this.abortScroll();
    }

    /**
     * Only the first child is positioned, at padding plus margin. Translation is separate from
     * layout, so a pull offset survives a relayout.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cast needs MarginLayoutParams, which LinearLayout's own layout params extend.
        MarginLayoutParams lp = (MarginLayoutParams)this.child.getLayoutParams();
        int childLeft = this.getPaddingLeft() + lp.leftMargin;
        int childTop = this.getPaddingTop() + lp.topMargin;
        this.child.layout(childLeft, childTop, childLeft + this.child.getMeasuredWidth(), childTop + this.child.getMeasuredHeight());
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = this.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            // After LinearLayout's pass, each child is measured again against the full specs with
            // no space counted as used.
            this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled, every event is swallowed and reported as handled, so children
        // receive nothing.
        if (!this.touchEnabled) {
            return true;
        } else {
            int action = event.getActionMasked();
            switch (action) {
                // ACTION_DOWN starts a new gesture: it resets the move count and stores the raw
                // start point that each later move is compared against.
                case 0: {
                    this.touchDown = true;
                    this.moveCount = 0;
                    this.scrollStarted = false;
                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                    break;
                }
                // ACTION_CANCEL or ACTION_UP starts the spring back from whatever offset remains,
                // then lets the parent intercept again.
                case 3:
                case 1: {
                    this.springBack(this.moveDistance);
                    if (this.disallowInterceptEnabled) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                }
                case 2: {
                    // The reset happens on the first move, not on down, so a tap with no move
                    // leaves a running fling or animation alone.
                    if (this.touchDown) {
                        this.resetScrollState();
                    }

                    float moveRawX = event.getRawX();
                    float moveRawY = event.getRawY();
                    float deltaX = moveRawX - this.downRawX;
                    float deltaY = moveRawY - this.downRawY;
                    // until the gesture has started, keep the parent from stealing moves along our axis
                    if (!this.scrollStarted && this.disallowInterceptEnabled) {
                        ViewParent parent = this.getParent();
                        // A vertical layout claims the gesture when vertical travel dominates,
                        // e.g. dx 10 and dy 30 claims it. A horizontal layout claims it when
                        // horizontal travel is at least as large, so an exact tie goes to the
                        // horizontal layout.
                        if (this.getOrientation() == LinearLayout.VERTICAL) {
                            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    ++this.moveCount;
                    // From the third move on, interception is no longer re-checked for this
                    // gesture.
                    if (this.moveCount > 2) {
                        this.scrollStarted = true;
                    }

                    return super.dispatchTouchEvent(event);
                }
            }

            return super.dispatchTouchEvent(event);
        }
    }

    public void setDisallowInterceptEnable(boolean enable) {
        TraceLogger.debug(this.tag, "setDisalowInterceptEnable, enable = " + enable);
        this.disallowInterceptEnabled = enable;
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

    private void resetScrollState() {
        this.abortScroll();
        this.cancelAnimators();
        this.touchDown = false;
    }

    public void setTopOverScrollEnable(boolean enable) {
        this.topOverScrollEnable = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        this.bottomOverScrollEnable = enable;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        this.leftOverScrollEnable = enable;
    }

    public void setRightOverScrollEnable(boolean enable) {
        this.rightOverScrollEnable = enable;
    }

    /**
     * Called on each draw. It turns the mirrored fling into per-frame deltas and hands the first
     * delta that meets an edge the child cannot pass to overScroll. The invalidate keeps frames
     * coming until the scroller finishes or the over-scroll aborts it.
     */
    public void computeScroll() {
        if (this.scroller != null && !this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int dy;
            // when the fling reaches an edge the child can no longer scroll past, turn the rest into an over-scroll
            if (this.getOrientation() == LinearLayout.VERTICAL) {
                dy = this.scroller.getCurrY();
                int dyX = dy - this.lastScrollY;
                this.lastScrollY = dy;
                // Example: a downward fling at the top gives negative deltas. If the content is
                // not pulled up (moveDistance >= 0) and the child cannot scroll up, the first such
                // delta, say -40, starts a downward over-scroll.
                if (!this.overScrolling && dyX < 0 && this.moveDistance >= 0.0F && !ScrollUtils.canScrollUp(this.child)) {
                    this.overScroll(this.DIRECTION_DOWN, dyX);
                } else if (!this.overScrolling && dyX > 0 && this.moveDistance <= 0.0F && !ScrollUtils.canScrollDown(this.child)) {
                    this.overScroll(this.DIRECTION_UP, dyX);
                }
            } else {
                dy = this.scroller.getCurrX();
                int dxX = dy - this.lastScrollX;
                this.lastScrollX = dy;
                if (!this.overScrolling && dxX < 0 && this.moveDistance >= 0.0F && !ScrollUtils.canScrollLeft(this.child)) {
                    this.overScroll(this.DIRECTION_RIGHT, dxX);
                } else if (!this.overScrolling && dxX > 0 && this.moveDistance <= 0.0F && !ScrollUtils.canScrollRight(this.child)) {
                    this.overScroll(this.DIRECTION_LEFT, dxX);
                }
            }

            this.invalidate();
        }

    }

    /**
     * On API 21 and later, every fling is mirrored on the scroller whether or not it is consumed.
     * It is consumed, so the child does not fling, only when the velocity has the same sign as
     * moveDistance, that is when the motion would shrink the current pull.
     */
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TraceLogger.debug(this.tag, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " + this.moveDistance);
            this.fling(velocityX, velocityY);
            if (this.getOrientation() == LinearLayout.VERTICAL) {
                if (velocityY > 0.0F && this.moveDistance > 0.0F || velocityY < 0.0F && this.moveDistance < 0.0F) {
                    return true;
                }
            } else if (velocityX > 0.0F && this.moveDistance > 0.0F || velocityX < 0.0F && this.moveDistance < 0.0F) {
                return true;
            }
        }

        return false;
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below API 21 the fling is reported as consumed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? super.onNestedFling(target, velocityX, velocityY, consumed) : true;
    }

    /**
     * Scroll deltas go first to shrinking an existing pull, before the child gets to scroll.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TraceLogger.debug(this.tag, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
            this.consumeScroll(dx, dy, consumed);
        }

    }

    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TraceLogger.debug(this.tag, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            // Only what the child could not consume moves the content, so pulling starts once the
            // child reaches its edge.
            if (this.getOrientation() == LinearLayout.VERTICAL) {
                this.dragContent((float)dyUnconsumed);
            } else {
                this.dragContent((float)dxUnconsumed);
            }
        }

    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.parentHelper.onNestedScrollAccepted(child, target, axes);
        }

    }

    /**
     * Accepts only nested scrolls on the layout's own axis; before API 21 nothing is accepted, so
     * no other nested callback fires.
     */
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.getOrientation() == LinearLayout.VERTICAL) {
                result = 0 != (axes & ViewCompat.SCROLL_AXIS_VERTICAL);
            } else {
                result = 0 != (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
            }
        }

        return result;
    }

    public void onStopNestedScroll(View child) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TraceLogger.debug(this.tag, "onStopNestedScroll");
            this.parentHelper.onStopNestedScroll(child);
        }

    }

    /**
     * Turns a scroll delta into an offset change at a factor of -0.5, e.g. 40 unused pixels move
     * the content 20 the other way. The change is relative, so repeated calls add up; a zero delta
     * is ignored.
     */
    final void dragContent(float dy) {
        if (dy != 0.0F) {
            float delta = dy * this.DRAG_FACTOR;
            this.moveContent(this.moveDistance + delta);
        }
    }

    private void initChild() {
        // Only child 0 is used, and an empty layout fails here during inflation.
        this.child = this.getChildAt(0);
        if (this.child == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        } else {
            if (this.child instanceof RecyclerView) {
                SpringEffectHelper.enableSpringEffect(this.getContext(), this.child, true);
            }

        }
    }

    private void cancelAnimators() {
        this.cancelAnimator(this.moveBackAnimator);
        this.cancelAnimator(this.overScrollAnimator);
    }

    /**
     * Hands back scroll that reduces the current pull. Example: with moveDistance 30, a dy of 50
     * consumes 30 and returns the content to rest, leaving 20 for the child, while a dy of 10
     * consumes 10 and leaves moveDistance at 20. Scroll away from rest is never consumed here, and
     * the compound += truncates the float offset to int.
     */
    private void consumeScroll(int dx, int dy, int[] consumed) {
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && this.moveDistance > 0.0F) {
                // An overshoot past rest lands exactly on 0 rather than crossing to the other
                // side.
                if (dy > this.moveDistance) {
                    consumed[1] += this.moveDistance;
                    this.moveContent(0.0F);
                } else {
                    consumed[1] += dy;
                    this.moveContent(this.moveDistance - (float)dy);
                }
            } else if (dy < 0 && this.moveDistance < 0.0F) {
                if (dy < this.moveDistance) {
                    consumed[1] += this.moveDistance;
                    this.moveContent(0.0F);
                } else {
                    consumed[1] += dy;
                    this.moveContent(this.moveDistance - (float)dy);
                }
            }
        } else if (dx > 0 && this.moveDistance > 0.0F) {
            if (dx > this.moveDistance) {
                consumed[0] += this.moveDistance;
                this.moveContent(0.0F);
            } else {
                consumed[0] += dx;
                this.moveContent(this.moveDistance - (float)dx);
            }
        } else if (dx < 0 && this.moveDistance < 0.0F) {
            if (dx < this.moveDistance) {
                consumed[0] += this.moveDistance;
                this.moveContent(0.0F);
            } else {
                consumed[0] += dx;
                this.moveContent(this.moveDistance - (float)dx);
            }
        }

    }

    /**
     * Sets the absolute offset. A positive target is applied only while both the top and left
     * flags are on, a negative one only while both the bottom and right flags are on, and 0 always
     * passes. A target beyond the axis limit is dropped rather than clamped, so the previous
     * offset stays.
     */
    final void moveContent(float toMove) {
        if (this.leftOverScrollEnable && this.topOverScrollEnable || !(toMove > 0.0F)) {
            if (this.rightOverScrollEnable && this.bottomOverScrollEnable || !(toMove < 0.0F)) {
                if (this.getOrientation() == LinearLayout.VERTICAL) {
                    if (Math.abs(toMove) > (float)this.verticalMoveLimit) {
                        return;
                    }
                } else if (Math.abs(toMove) > (float)this.horizontalMoveLimit) {
                    return;
                }

                this.moveDistance = toMove;
                if (this.child != null) {
                    if (this.getOrientation() == LinearLayout.VERTICAL) {
                        this.child.setTranslationY(this.moveDistance);
                    } else {
                        this.child.setTranslationX(this.moveDistance);
                    }
                }

            }
        }
    }

    /**
     * Flings from 0 with an unbounded range on the layout axis only, so the scroller runs until
     * friction stops it. The matching last position is reset to 0, and the velocity is truncated
     * to int.
     */
    private void fling(float velocityX, float velocityY) {
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            this.lastScrollY = 0;
            this.scroller.fling(0, 0, 0, (int)velocityY, 0, 0, -2147483648, 2147483647);
        } else {
            this.lastScrollX = 0;
            this.scroller.fling(0, 0, (int)velocityX, 0, -2147483648, 2147483647, 0, 0);
        }

        // Invalidating schedules the draw that calls computeScroll.
        this.invalidate();
    }

    private void overScroll(int direction, int vec) {
        TraceLogger.debug(this.tag, "overScroll, orientation = " + direction + ", offset = " + vec);
        // Set before the animation starts, so later computeScroll frames cannot start another
        // over-scroll.
        this.overScrolling = true;
        this.animateOverScroll(direction, (float)vec);
    }

    /**
     * Animates the offset from fromDelta to 0 over 300 ms, with each frame passed to moveContent
     * by TranslateUpdateListener. A call made while the animator runs is ignored, a zero offset
     * does nothing, and the animator is built once and then reused with new values.
     */
    void springBack(float fromDelta) {
        if (fromDelta != 0.0F) {
            if (this.moveBackAnimator == null || !this.moveBackAnimator.isRunning()) {
                if (this.moveBackAnimator == null) {
                    this.moveBackAnimator = ValueAnimator.ofFloat(new float[]{fromDelta, 0.0F});
                    this.moveBackAnimator.addUpdateListener(new TranslateUpdateListener(this));
                    this.moveBackAnimator.setInterpolator(new BackInterpolator());
                    this.moveBackAnimator.setDuration((long)this.ANIMATION_DURATION);
                } else {
                    this.moveBackAnimator.setFloatValues(new float[]{fromDelta, 0.0F});
                }

                this.moveBackAnimator.start();
            }
        }
    }

    /**
     * Stops the fling and the other animator, then animates vec to 0 linearly. Each frame adds a
     * push through OverScrollUpdateListener, and a normal end springs back through
     * ScrollAnimatorListener.
     */
    private void animateOverScroll(int direction, float vec) {
        this.abortScroll();
        this.cancelAnimators();
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            if (direction == this.DIRECTION_DOWN) {
                vec = Math.min((float)this.MAX_VERTICAL_OVER_SCROLL, vec);
            } else {
                vec = Math.max((float)(-this.MAX_VERTICAL_OVER_SCROLL), vec);
            }
        } else if (this.getOrientation() == LinearLayout.HORIZONTAL) {
            if (direction == this.DIRECTION_RIGHT) {
                vec = Math.min((float)this.MAX_HORIZONTAL_OVER_SCROLL, vec);
            } else {
                vec = Math.max((float)(-this.MAX_HORIZONTAL_OVER_SCROLL), vec);
            }
        }

        int totalY;
        int curY;
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            totalY = this.scroller.getFinalY();
            curY = this.scroller.getCurrY();
        } else {
            totalY = this.scroller.getFinalX();
            curY = this.scroller.getCurrX();
        }

        // The distance between the scroller's final and current position sets the animation
        // length.
        int remainOffset = totalY - curY;
        // The animator and its listeners are built once and reused; later calls only replace the
        // start value.
        if (this.overScrollAnimator == null) {
            this.overScrollAnimator = ValueAnimator.ofFloat(new float[]{vec, 0.0F});
            this.overScrollAnimator.addUpdateListener(new OverScrollUpdateListener(this));
            this.overScrollAnimator.setInterpolator(new LinearInterpolator());
            this.overScrollAnimator.addListener(new ScrollAnimatorListener(this));
        } else {
            this.overScrollAnimator.setFloatValues(new float[]{vec, 0.0F});
        }

        long duration = this.computeDuration(remainOffset);
        this.overScrollAnimator.setDuration(duration);
        this.overScrollAnimator.start();
    }

    private void abortScroll() {
        if (this.scroller != null && !this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

    }

    /**
     * Returns milliseconds: the offset as a fraction of screen size, times 2000, raised to 0.44,
     * with a floor of 65. Example: 1200 pixels on a 2400 screen gives 0.5, and 1000^0.44 is about
     * 20, so the result is 65. The formula only goes above 65 once the offset passes about 6.6
     * screens.
     */
    private long computeDuration(int totalOffset) {
        float offsetScale = 0.0F;
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            offsetScale = Math.abs((float)totalOffset / (float)ScrollUtils.getScreenHeight(this.getContext()));
        } else {
            offsetScale = Math.abs((float)totalOffset / (float)ScrollUtils.getScreenWidth(this.getContext()));
        }

        return (long)Math.max(this.MIN_ANIMATION_DURATION, (long)Math.pow((double)(2000.0F * offsetScale), 0.44D));
    }
}

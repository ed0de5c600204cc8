/*
 * Layout that maps the framework and AndroidX nested-scrolling parent callbacks onto the
 * spring-scroll logic of NestedScrollLayout, on the single axis chosen by its orientation. The
 * callbacks without a type argument forward to the typed versions as touch scrolls. Pre-scroll
 * distances go to preScrollConsume, unconsumed scroll reaches the superclass only for touch input,
 * and when the nested scroll stops with a nonzero moveDistance a spring-back runs from that
 * distance. moveDistance and isAnimating, shared with the superclass, decide whether flings are
 * swallowed, and most typed callbacks act only on Lollipop or later.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import logging.LogUtil;

/**
 * @ClassName NestedScrollLayout3
 * @Description 支持上下弹性滚动，支持左右弹性滚动。
 */
public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below Lollipop it returns true, reporting the fling as consumed; otherwise the
        // superclass decides.
        return Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP ? super.onNestedFling(target, velocityX, velocityY, consumed) : true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            LogUtil.d("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
            // While the content is displaced or a spring is running, returning true consumes the
            // fling so the child does not fling on top of the bounce.
            if (moveDistance != 0 || isAnimating) {
                return true;
            } else {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    // When the flag for the fling direction is false, the method returns before
                    // flingEdge; e.g. velocityY = -800 with canScrollUp false leaves the fling
                    // wholly to the child.
                    if (!canScrollUp && velocityY < 0) {
                        return false;
                    }
                    if (!canScrollDown && velocityY > 0) {
                        return false;
                    }
                } else {
                    if (!canScrollLeft && velocityX < 0) {
                        return false;
                    }
                    if (!canScrollRight && velocityX > 0) {
                        return false;
                    }
                }
                // flingEdge gets both velocities, but the result stays false, so the child still
                // runs its own fling as well.
                flingEdge(velocityX, velocityY);
                return false;
            }
        }
        return false;
    }

    /**
     * The untyped callbacks below forward with TYPE_TOUCH, so framework and AndroidX calls share
     * one implementation.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        // parentHelper holds the axes recorded in onNestedScrollAccepted and released in
        // onStopNestedScroll.
        return parentHelper.getNestedScrollAxes();
    }

    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onNestedPreScroll(View target, int dtx, int dty, int[] consumed, int nestedScrollAxesType) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // preScrollConsume receives the consumed array that the child reads back after this
            // call.
            preScrollConsume(dtx, dty, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int nestedScrollAxesType) {
        // The incoming type is replaced by TYPE_TOUCH and consumedOffset is passed as the array,
        // so on Lollipop or later the seven-argument overload always takes its touch branch, even
        // for non-touch scrolls.
        onNestedScroll(target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,ViewCompat.TYPE_TOUCH,consumedOffset);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int nestedScrollAxesType) {
        // Super is called before the version check, so the base class sees every accepted scroll
        // on any API level.
        super.onNestedScrollAccepted(child, target, axes);
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            LogUtil.d("NestedScrollLayout", "onNestedScrollAccepted");
            parentHelper.onNestedScrollAccepted(child, target, axes,nestedScrollAxesType);
            // The target is kept only until onStopNestedScroll clears it.
            nestedScrollTarget = target;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int nestedScrollAxesType) {
        LogUtil.d("NestedScrollLayout", "onStartNestedScroll2");
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // Only the axis matching the orientation is accepted; e.g. a vertical layout given a
            // horizontal-only scroll returns false and takes no part in that scroll.
            if (getOrientation() == LinearLayout.VERTICAL) {
                return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            LogUtil.d("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + moveDistance);
            parentHelper.onStopNestedScroll(target, type);

            // isAnimating is set first so that onNestedPreFling swallows flings during the bounce;
            // the int cast truncates, so 12.7 springs back from 12.
            if (moveDistance != 0) {
                isAnimating = true;
                if (getOrientation() == LinearLayout.VERTICAL){
                    springScroller.springBackVertical((int) moveDistance,0,0);
                }else {
                    springScroller.springBackHorizontal((int) moveDistance,0,0);
                }
                // Requests a redraw on the next animation frame so the scroller's motion gets
                // drawn.
                postInvalidateOnAnimation();
            }

            // Cleared whether or not a spring-back started.
            nestedScrollTarget = null;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Fling-type scrolls are ignored, and the consumed array is never written here.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP && type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }
}

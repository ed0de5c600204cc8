/*
 * A ScrollView that hides the platform scrollbar and hands scrollbar drawing and dragging to a
 * FastScrollController, which either enable setter creates on first use. The vertical scroll range
 * is cached at layout and again whenever the view sits at the top. onScrollChanged uses that cache
 * to tell a normal scroll from one where the content has grown, and passes upward overscroll to
 * the controller. Touches reach the controller before the ScrollView, and the other setters are
 * ignored until the controller exists.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import fastscroll.FastScrollController;
import fastscroll.FastScrollControllerBuilder;

public class VFastScrollView extends ScrollView {

    private FastScrollController scrollController = null;
    /**
     * Baseline range from the last layout or top-of-scroll pass, used to detect a range that has
     * grown since.
     */
    private int verticalScrollRangeCache = 0;

    public VFastScrollView(@NonNull Context context) {
        super(context);
        this.initScrollBar();
    }

    public VFastScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initScrollBar();
    }

    public VFastScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initScrollBar();
    }

    public VFastScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initScrollBar();
    }

    private FastScrollController createScrollController() {
        return new FastScrollControllerBuilder(this).setPadding(0,0,0,0).withDefaults().build();
    }

    private void initScrollBar() {
        this.setVerticalScrollBarEnabled(false);
        this.setScrollContainer(true);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // getVerticalScrollRange reads this same cache, so a cache no larger than the extent is
        // kept as is. Example: cache 800 with extent 1000 stays 800 even if the live range is now
        // 2000.
        if (this.getScrollY() == 0) {
            verticalScrollRangeCache = getVerticalScrollRange();
        }
    }

    public int getHorizontalScrollOExtent() {
        return this.computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return this.computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return this.computeHorizontalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return this.computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return this.computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // Example: cache 2500 with extent 1200 reports the live range; cache 900 with extent 1200
        // reports 900.
        return (verticalScrollRangeCache > computeVerticalScrollExtent()) ? this.computeVerticalScrollRange() : verticalScrollRangeCache;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The cache is refreshed before the controller repositions, so range reads after this
        // layout use the new measurement.
        verticalScrollRangeCache = computeVerticalScrollRange();
        if (null != scrollController) {
            scrollController.updatePosition();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollController) {
            // Negative scrollY is overscroll above the top; the controller shifts by its size,
            // e.g. scrollY -50 gives scrollBy(50).
            if (this.getScrollY() < 0) {
                scrollController.scrollBy(-getScrollY());
            } else {
                // A reported range above the cached one means the content grew, and the controller
                // is moved back by the growth, e.g. cache 2000 and range 2100 give scrollBy(-100);
                // otherwise it just repositions.
                if (getVerticalScrollRange() > verticalScrollRangeCache) {
                    scrollController.scrollBy(verticalScrollRangeCache - getVerticalScrollRange());
                } else {
                    scrollController.updatePosition();
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (scrollController != null && scrollController.handleTouchEvent(ev)) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    public void setFastScrollBarEnabled(boolean status) {
        // First enable call builds the controller with zero padding and default settings.
        if (scrollController == null) {
            scrollController = createScrollController();
        }
        scrollController.setFastEnabled(status);
    }

    public void setFastScrollBarShow(boolean show) {
        // Ignored until an enable setter has created the controller.
        if (null == scrollController) {
            return;
        }
        scrollController.setFastShow(show);
    }

    public void setPopupViewAnimationDelta(int delta) {
        if (null == scrollController) {
            return;
        }
        scrollController.setPopupAnimationDelta(delta);
    }

    public void setScrollBarEnabled(boolean status) {
        if (scrollController == null) {
            scrollController = createScrollController();
        }
        scrollController.setScrollBarEnabled(status);
    }

    public void setScrollBarShow(boolean show) {
        if (null == scrollController) {
            return;
        }
        scrollController.setScrollBarShow(show);
    }

    public void setTextPopupViewEnabled(boolean status) {
        if (null == scrollController) {
            return;
        }
        scrollController.setTextPopupViewEnabled(status);
    }

}

/*
 * A ListView that hides the platform scrollbar and hands scrollbar drawing and dragging to a
 * FastScrollController, which either enable setter creates on first use. Layout caches the
 * vertical scroll range, scroll changes ask the controller to reposition, touches go to the
 * controller first, and computeScroll passes overscroll shifts on to it. The show, popup and text
 * setters do nothing until the controller exists, and scrollToOffset also needs it.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fastscroll.FastScrollController;
import fastscroll.FastScrollControllerBuilder;

public class VFastListView extends ListView {
    private FastScrollController scrollController = null;
    
    /**
     * Range measured at the last layout; getVerticalScrollRange compares it with the current
     * extent to choose which range to report.
     */
    private int verticalScrollRangeCache = 0;

    public VFastListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initScrollBar();
    }

    private FastScrollController createScrollController(ListView listView) {
        return new FastScrollControllerBuilder(listView).setPadding(0,0,0,0).withDefaults().build();
    }

    private void initScrollBar() {
        this.setVerticalScrollBarEnabled(false);
        this.setScrollContainer(true);
    }

    /**
     * Maps a pixel offset along the bar track to an item position in proportion to the item count,
     * using integer division, and selects it; y at or below the offset inset selects item 0.
     * Example: y 500, offset inset 100, 50 items, height 1100, top and bottom insets 0 gives
     * (400*50)/1000 = 20.
     */
    public void scrollToOffset(int x, int y) {
        final int position = ((y-scrollController.getOffsetInset())*getCount())/((getHeight()-scrollController.getTopInset()) -(scrollController.getOffsetInset()+
                scrollController.getBottomInset()));
        this.setSelection(y-scrollController.getOffsetInset()<=0?0:position);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // A list normally keeps scrollY at 0, so a nonzero value is an overscroll shift; the
        // controller moves by the opposite amount so the bar follows the content.
        if (this.getScrollY()!=0 && scrollController != null) {
            scrollController.scrollBy(-this.getScrollY());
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
        // Example: cache 3000 and extent 1000 report the live computeVerticalScrollRange(); cache
        // 800 and extent 1000 report 800.
        return (verticalScrollRangeCache > computeVerticalScrollExtent()) ? this.computeVerticalScrollRange() : verticalScrollRangeCache;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        verticalScrollRangeCache = computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        if (null != scrollController) {
            scrollController.updatePosition();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // A touch the controller consumes never reaches the list's own scrolling.
        if (scrollController != null && scrollController.handleTouchEvent(ev)) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    public void setFastScrollBarEnabled(boolean status) {
        // Both enable setters create the controller on first use; the other setters depend on that
        // having happened.
        if(scrollController==null){
            scrollController = createScrollController(this);
        }
        scrollController.setFastEnabled(status);
    }

    public void setFastScrollBarShow(boolean show) {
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
        if(scrollController==null){
            scrollController = createScrollController(this);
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

    public VFastListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initScrollBar();
    }
}

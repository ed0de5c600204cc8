/*
 * Turns system window insets into padding for a scrolling view and for an optional fast-scroll
 * controller. The view's padding at construction is kept as a base, and each inset pass adds the
 * left, right and bottom insets to that base, so repeated passes do not accumulate; the top
 * padding stays as captured. The controller gets the same three insets with zero for the top, and
 * the insets are returned unchanged.
 */
package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import fastscroll.FastScrollController;

public class ScrollingViewOnApplyWindowInsetsListener implements OnApplyWindowInsetsListener {
    @NonNull
    private final Rect paddingRect = new Rect();

    @Nullable
    private final FastScrollController scrollBarCallback;

    /**
     * With no view the base padding stays all zeros, so the view's padding becomes exactly the
     * left, right and bottom insets.
     */
    public ScrollingViewOnApplyWindowInsetsListener() {
        this(null, null);
    }

    public ScrollingViewOnApplyWindowInsetsListener(@Nullable View view, @Nullable FastScrollController scrollBarCallback) {
        if (null != view) {
            this.paddingRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        this.scrollBarCallback = scrollBarCallback;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        view.setPadding(this.paddingRect.left + insets.getSystemWindowInsetLeft(), this.paddingRect.top, this.paddingRect.right + insets.getSystemWindowInsetRight(), this.paddingRect.bottom + insets.getSystemWindowInsetBottom());
        if (scrollBarCallback != null) {
            scrollBarCallback.setInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }

        return insets;
    }
}

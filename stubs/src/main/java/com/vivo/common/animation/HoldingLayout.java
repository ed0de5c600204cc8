// Stand-in for the vendor framework's layout com.vivo.common.animation.HoldingLayout: a vertical
// layout whose header (its first child) holds a title bar, found in getHeaderSubViews() under
// "BbkTitleView". The vendor's header springs with the list; this one stays put, so its header
// listeners are never called and springBack has nothing to undo.
package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.common.BbkTitleView;

import java.util.HashMap;
import java.util.Map;

public class HoldingLayout extends LinearLayout {
    public interface HeaderStateChangedListener {
        void onHeaderStateChanged(int state);
    }

    public interface HeaderScrollDistanceListener {
        void onHeaderScrollDistanceChanged(int distance, int maxDistance);
    }

    private final Map<String, View> headerSubViews = new HashMap<>();

    public HoldingLayout(Context context) {
        this(context, null);
    }

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        BbkTitleView titleView = new BbkTitleView(context);
        headerSubViews.put("BbkTitleView", titleView);
        addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public Map<String, View> getHeaderSubViews() {
        return headerSubViews;
    }

    public void setListView(ListView listView) {
    }

    public void springBack() {
    }

    public void setHeaderStateChangedListener(HeaderStateChangedListener listener) {
    }

    public void setHeaderScrollDistanceListener(HeaderScrollDistanceListener listener) {
    }
}

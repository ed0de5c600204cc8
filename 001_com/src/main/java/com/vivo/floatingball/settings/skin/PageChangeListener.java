/*
 * Keeps the skin picker's page indicator and grid state in step with the ViewPager. Each newly
 * selected page updates the indicator and runs updateGridSelection on every grid page.
 */
package com.vivo.floatingball.settings.skin;

import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FloatingBallBaseSkinActivity activity;

    PageChangeListener(FloatingBallBaseSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updatePageIndicator(position);

        // The raw gridViews list holds only the GridViews added by createGridPages, so this
        // unchecked cast holds.
        for (GridView gv : (List<GridView>) activity.gridViews) {
            activity.updateGridSelection(gv);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

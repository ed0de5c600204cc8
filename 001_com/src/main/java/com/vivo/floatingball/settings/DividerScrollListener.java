/*
 * Keeps the settings title divider in step with list scrolling: the divider is hidden while the
 * first row is at the top and shown once that row has scrolled out of view.
 */
package com.vivo.floatingball.settings;

import android.widget.AbsListView;

class DividerScrollListener implements AbsListView.OnScrollListener {
    final FloatingBallSettingsActivity settingsActivity;

    DividerScrollListener(FloatingBallSettingsActivity preferences) {
        settingsActivity = preferences;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            settingsActivity.setTitleDividerVisible(false);
        } else {
            settingsActivity.setTitleDividerVisible(true);
        }
    }

    /**
     * Only the visible position matters here, so scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}

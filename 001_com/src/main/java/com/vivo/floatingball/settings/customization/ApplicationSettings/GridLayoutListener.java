/*
 * Shows or hides the activity's toast hint after each global layout. The hint is hidden when the
 * span of completely visible positions covers the whole adapter and shown otherwise.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ApplicationGridActivity activity;

    GridLayoutListener(ApplicationGridActivity applicationGridActivity) {
        this.activity = applicationGridActivity;
    }

    public void onGlobalLayout() {
        // For example, with 12 items, first 0 and last 11 give 11 >= 11, so all items fit and the
        // hint is hidden.
        boolean allVisible = this.activity.gridLayoutManager.findLastCompletelyVisibleItemPosition() - this.activity.gridLayoutManager.findFirstCompletelyVisibleItemPosition() >= this.activity.adapter.getItemCount() - 1;
        if (allVisible) {
            ApplicationGridActivity.callUpdateToastVisibility(activity, false);
        } else {
            ApplicationGridActivity.callUpdateToastVisibility(activity, true);
        }
    }
}

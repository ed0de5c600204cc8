/*
 * On click, hands the activity's list view to FloatingBallUtils.scrollToTop; the list view is
 * fetched at click time rather than stored when the listener is built.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallUtils;

class ListViewClickListener implements View.OnClickListener {
    final ToolListActivity activity;
    ListViewClickListener(ToolListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        FloatingBallUtils.scrollToTop(activity.getListView());
    }
}

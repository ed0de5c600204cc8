/*
 * On click, springs the settings activity's list back through FloatingBallUtils.springBackList.
 * The list is fetched from the activity on each click rather than held here.
 */
package com.vivo.floatingball.settings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallUtils;

class ListViewClickListener implements View.OnClickListener {
    final FloatingBallSettingsActivity activity;

    ListViewClickListener(FloatingBallSettingsActivity floatingBallSettingsActivity) {
        this.activity = floatingBallSettingsActivity;
    }

    public void onClick(View view) {
        FloatingBallUtils.springBackList(this.activity.getListView());
    }
}

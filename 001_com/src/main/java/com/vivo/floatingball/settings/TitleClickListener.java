/*
 * Title bar tap handler for the gesture function picker; it passes the picker's function list to
 * FloatingBallUtils.springBackList.
 */
package com.vivo.floatingball.settings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallUtils;

class TitleClickListener implements View.OnClickListener {
    final GestureTapFunctionActivity activity;

    TitleClickListener(GestureTapFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FloatingBallUtils.springBackList(this.activity.listView);
    }
}

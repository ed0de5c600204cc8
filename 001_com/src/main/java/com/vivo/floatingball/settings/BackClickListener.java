/*
 * Back-button handler for the gesture function picker's title bar. It finishes the activity and
 * plays the close animations the activity resolved in onCreate.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GestureTapFunctionActivity activity;

    BackClickListener(GestureTapFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
    }
}

package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Each instance is bound to one tag string. A click logs that tag and passes it to the layout's
 * postAddSpec, so every delete view needs its own instance.
 */
class DeleteClickListener implements View.OnClickListener {
    final String tag;
    final AppAdjustFrameLayout layout;

    DeleteClickListener(AppAdjustFrameLayout layout, String tag) {
        this.layout = layout;
        this.tag = tag;
    }

    public void onClick(View view) {
        FloatingBallLog.info(AppAdjustFrameLayout.TAG, "deleteview onclick, tag = " + this.tag);
        this.layout.postAddSpec(this.tag);
    }
}

/*
 * Finishes the owning tool list activity on click, without the copy of shownSpecsRef into
 * shownSpecs that saving performs.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ToolListActivity activity;
    CancelClickListener(ToolListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

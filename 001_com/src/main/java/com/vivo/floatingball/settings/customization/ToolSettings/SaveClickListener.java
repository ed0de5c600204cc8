/*
 * Commits the working list on click: shownSpecs is replaced by shownSpecsRef, that list is pushed
 * to adjustLayout, and only then is the activity finished.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ToolListActivity activity;
    SaveClickListener(ToolListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.shownSpecs = activity.shownSpecsRef;
        activity.adjustLayout.setShowedFunctionSpecs(activity.shownSpecs);
        activity.finish();
    }
}

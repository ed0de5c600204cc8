/*
 * Click handler that closes the customization activity, then replaces the default exit transition
 * with the activity's closeEnterAnim and closeExitAnim resources.
 */
package com.vivo.floatingball.settings;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final FloatingBallCustomizationActivity activity;

    FinishActivityClickListener(FloatingBallCustomizationActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish() so the override applies to this closing transition.
        activity.overridePendingTransition(activity.closeEnterAnim,
                activity.closeExitAnim);
    }
}

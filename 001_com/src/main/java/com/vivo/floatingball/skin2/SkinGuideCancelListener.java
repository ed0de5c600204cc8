package com.vivo.floatingball.skin2;

import android.content.DialogInterface;

import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Fires when the user cancels the dialog. The negative button only dismisses, and dismiss does not
 * call onCancel.
 */
class SkinGuideCancelListener implements DialogInterface.OnCancelListener {
    final SkinGuideHelper helper;

    SkinGuideCancelListener(SkinGuideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FloatingBallLog.debug("SkinGuideHelper", "dialog disappear");
    }
}

package com.vivo.floatingball.skin2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.VersionUtils;

import java.util.HashMap;

/**
 * Runs each time the guide dialog appears.
 */
class SkinGuideShowListener implements DialogInterface.OnShowListener {
    final SkinGuideHelper helper;
    final Context context;

    SkinGuideShowListener(SkinGuideHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatingBallLog.debug("SkinGuideHelper", "dialog show");
        // The skin is marked visited as soon as the dialog is shown. From then on shouldShowGuide
        // returns false, whether or not the user taps the button.
        SkinGuideHelper.getInstance().markSkinVisited();
        // Buttons are restyled only on ROM 13 and later. -1 and -2 are
        // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. AlertDialog.getButton only returns
        // the buttons once the dialog is shown, which is why the restyling happens here.
        if (VersionUtils.isRomVersionAtLeast13()) {
            Button positiveButton = ((AlertDialog)dialog).getButton(-1);
            positiveButton.setBackground(this.context.getResources().getDrawable(2131165498, (Resources.Theme)null));
            positiveButton.setTextColor(this.context.getResources().getColorStateList(2131034241, (Resources.Theme)null));
            ((AlertDialog)dialog).getButton(-2).setTextColor(this.context.getResources().getColorStateList(2131034239, (Resources.Theme)null));
        }

        HashMap params = new HashMap();
        params.put("pop_pv", "1");
        StatisticsReporter.reportCollectData(this.context, "109626", params);
        StatisticsReporter.reportSingleEvent("A347|10022", params);
    }
}

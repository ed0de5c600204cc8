package com.vivo.floatingball.skin2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.floatingball.settings.FloatingBallSkinActivity;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;

/**
 * Positive button of the skin guide. It opens the skin settings screen, then dismisses the dialog
 * and reports the click.
 */
class SkinGuideClickListener implements DialogInterface.OnClickListener {
    final SkinGuideHelper helper;
    final Context context;

    SkinGuideClickListener(SkinGuideHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.MAIN");
        Bundle extras = new Bundle();
        // "come_from" tells the skin screen which entry point opened it.
        extras.putString("come_from", "2");
        intent.putExtras(extras);
        intent.setClass(this.context, FloatingBallSkinActivity.class);
        intent.addFlags(336068608);
        this.context.startActivity(intent);
        dialog.dismiss();
        HashMap params = new HashMap();
        params.put("path", "2");
        params.put("pop_set_click", "1");
        // The same params go to both statistics channels.
        StatisticsReporter.reportCollectData(this.context, "109627", params);
        StatisticsReporter.reportSingleEvent("A347|10021", params);
    }
}

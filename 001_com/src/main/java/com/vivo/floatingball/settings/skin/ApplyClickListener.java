/*
 * Handles the apply button. When the activity holds a skin path, it saves that path on a worker
 * thread, shows a confirmation toast raised above the bottom edge, relabels the button and reports
 * the choice to statistics. Whether or not a path is set, it then closes the activity with the
 * close transition. It reads the activity's package-visible fields skinName, closeEnterAnim and
 * closeExitAnim.
 */
package com.vivo.floatingball.settings.skin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

class ApplyClickListener implements View.OnClickListener {
    private static final String TAG = "FloatingBallBaseSkinActivity";
    final FloatingBallBaseSkinActivity activity;

    ApplyClickListener(FloatingBallBaseSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.skinName)) {
            FloatingBallLog.info(TAG, "apply button then skinName:" + activity.skinName);
            // The queued task reads activity.skinName when it runs, not when it is queued, so the
            // write may happen after finish() below has been called.
            ThreadPoolManager.getInstance().execute(new SaveSkinRunnable(this));
            // 显示保存toast
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                    R.string.skin_toast_content, Toast.LENGTH_SHORT);
            // The offset is a fraction of the oriented screen height. At 2400 px it is 2400/11 =
            // 218 px in the default navigation mode, otherwise 2400/7 = 342 px, which lifts the
            // toast higher.
            if (StateUtils.getInstance(activity.getApplicationContext()).isNavigationModeDefault()) {
                toast.setGravity(Gravity.BOTTOM, 0,
                        ScreenInfo.getInstance(activity.getApplicationContext()).getOrientedHeight() / 11);
            } else {
                toast.setGravity(Gravity.BOTTOM, 0,
                        ScreenInfo.getInstance(activity.getApplicationContext()).getOrientedHeight() / 7);
            }
            toast.show();
            activity.updateApplyButton(activity.skinName);
            // 添加数据上报
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("skin_name", activity.skinName);
            dataMap.put("skin_detail_click", "1");
            Intent intent = activity.getIntent();
            if (intent != null) {
                try {
                    // getStringExtra returns null when the extra is absent, and HashMap stores
                    // that null as the value for path.
                    dataMap.put("path", intent.getStringExtra("come_from"));
                } catch (Exception e) {
                    FloatingBallLog.error(TAG, "get come_from error");
                }
            }

            StatisticsReporter.reportCollectData(activity.getApplicationContext(), "109625", dataMap);

            StatisticsReporter.reportSingleEvent("A347|10017", dataMap);

        } else {
            FloatingBallLog.error(TAG, " skinName invalid ");
        }
        // Runs for an empty or null skinName too, so the page closes whether or not anything was
        // saved.
        activity.finish();
        activity.overridePendingTransition(activity.closeEnterAnim, activity.closeExitAnim);
    }
}

/*
 * Applies a tapped row of the gesture function picker. The row's FunctionItem, stored as the view
 * tag by the adapter, is saved under the activity's gestureKey, then logged and reported, and the
 * picker closes with its close animation.
 */
package com.vivo.floatingball.settings;

import android.view.View;
import android.widget.AdapterView;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    final GestureTapFunctionActivity activity;

    FunctionItemClickListener(GestureTapFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GestureTapFunctionActivity.FunctionItem item = (GestureTapFunctionActivity.FunctionItem) view.getTag();
        // A row without a tag is ignored and leaves the picker open.
        if (item != null) {
            this.activity.manager.sendGestureFunction(item.function, this.activity.gestureKey);
            HashMap params = new HashMap();
            // The report and the log use the gesture name looked up from gestureKey in
            // TAP_GESTURE_ACTIONS, not the settings key itself.
            params.put("gesture", (String) FloatingBallConfig.TAP_GESTURE_ACTIONS.get(this.activity.gestureKey));
            params.put("function", item.function);
            FloatingBallLog.info("GestureTapFunctionActivity", String.format("gesture:%s,function:%s", new Object[]{FloatingBallConfig.TAP_GESTURE_ACTIONS.get(this.activity.gestureKey), item.function}));
            StatisticsReporter.reportCollectData(FloatingBallApplication.getInstance(), "109630", params);
            StatisticsReporter.reportSingleEvent("A347|10013", params);
            this.activity.finish();
            this.activity.overridePendingTransition(this.activity.closeEnterAnim, this.activity.closeExitAnim);
        }
    }
}

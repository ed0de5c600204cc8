/*
 * Reports a query result to statistics and closes the waiting dialog, then either stops or
 * continues the upgrade depending on whether the user cancelled.
 */
package com.vivo.floatingball.upgrade;

import android.app.Dialog;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

// 上报统计数据的回调监听器
class UpgradeQueryStatsListener implements OnUpgradeQueryListener {
        UpgradeQueryStatsListener(UpgradeManager upgradeManager, HashMap hashMap, Dialog dialog) {
               this.owner = upgradeManager;
               this.params = hashMap;
               this.dialog = dialog;
        }

        public void onUpgradeQueryResult(AppUpdateInfo info) {
               // Modifies the caller's map in place, adding isupdatable as 1 or 0; a null info
               // counts as 0.
               this.params.put("isupdatable", (info != null && info.needUpdate)?"1":"0");
               StatisticsReporter.reportCollectData(FloatingBallApplication.getInstance(), "109633", this.params);
               UpgradeManager.dismissDialogIfActive(this.dialog);
               // sIsDialogCancelled is set by DialogBackKeyListener and DialogCancelListener; when
               // it is set, no download starts.
               if (UpgradeManager.sIsDialogCancelled) {
                       UpgradeHelperManager.getInstance().stopQuery();
               } else {
                       UpgradeHelperManager.getInstance().downloadUpgrade(info);
               }
        }

        final UpgradeManager owner;
        final HashMap params;
        final Dialog dialog;
    }

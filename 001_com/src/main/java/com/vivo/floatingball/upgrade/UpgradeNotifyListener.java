/*
 * Turns an upgrade query result into a notification, limited by the version_info counting in
 * AutoUpdateUtils.
 */
package com.vivo.floatingball.upgrade;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

// 升级通知的回调监听器
class UpgradeNotifyListener implements OnUpgradeQueryListener {
        UpgradeNotifyListener(UpgradeManager upgradeManager, String str) {
               this.owner = upgradeManager;
               this.source = str;
        }

        public void onUpgradeQueryResult(AppUpdateInfo info) {
               boolean shouldShow = false;
               // Requires non-null info with size above 0 and needUpdate set before the show rule
               // is read at all.
               if (info != null && info.size > 0 && info.needUpdate) {
                       shouldShow = AutoUpdateUtils.getInstance().shouldShowUpdate(info, this.source);
               }
               if (shouldShow) {
                       this.owner.showUpgradeNotification(FloatingBallApplication.getInstance().getApplicationContext(), info.vername, info.vercode);
                       // Saving after showing is what advances the count: once the same vercode
                       // has been shown three times, shouldShowUpdate refuses it.
                       AutoUpdateUtils.getInstance().saveVersionInfo(info);
               }
        }

        final UpgradeManager owner;
        final String source;
}

/*
 * Passes an upgrade query result to an UpgradeCheckCallback, then hands the same result to the
 * download step.
 */
package com.vivo.floatingball.upgrade;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

// 升级回调的回调监听器
class UpgradeCallbackListener implements OnUpgradeQueryListener {
        UpgradeCallbackListener(UpgradeManager upgradeManager, UpgradeCheckCallback upgradeCallback) {
               this.owner = upgradeManager;
               this.callback = upgradeCallback;
        }

        public void onUpgradeQueryResult(AppUpdateInfo info) {
               // The callback hears needUpdate only when both it and info are non-null, but
               // downloadUpgrade is called in every case, even with null info.
               if (!(info == null || this.callback == null)) {
                       this.callback.onUpdateChecked(info.needUpdate);
               }

               UpgradeHelperManager.getInstance().downloadUpgrade(info);
        }

        final UpgradeManager owner;
        final UpgradeCheckCallback callback;
}

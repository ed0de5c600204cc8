/*
 * Ends the process with status 0 when the upgrade library asks the application to exit; any
 * exception thrown by System.exit is ignored.
 */
package com.vivo.floatingball.upgrade;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

// 回调执行退出程序
class ExitCallback implements OnExitApplicationCallback {
        ExitCallback(UpgradeManager upgradeManager) {
               this.owner = upgradeManager;
        }

        public void onExitApplication() {
               try {
                       System.exit(0);
               } catch (Exception e) {
               }

        }

        final UpgradeManager owner;
}

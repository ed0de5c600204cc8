/*
 * Decides whether the app store guide dialog should be shown and, if so, asks the guide's listener
 * to show it. runCommand checks its conditions in order and returns false at the first one that
 * fails. Only the last check, needShowDialog, queries the provider, so the local checks run first:
 * update info present, guide not globally disabled, no custom layout, server flag set and no
 * stored no-remind choice. When any of them fails, neither the provider query nor its event report
 * happens.
 */
package com.vivo.upgradelibrary.appstore;

import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.prefs.PrefsHelper;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

final class ShowDialogCommand extends ContentProviderAppStoreCommand {
    final NormalAppStoreGuide guide;

    ShowDialogCommand(NormalAppStoreGuide normalAppStoreGuide) {
        this.guide = normalAppStoreGuide;
    }

    @Override
    protected final void onCommandResult(Object obj) {
        // obj is cast to Boolean to match what runCommand returns; a false value or a null
        // listener shows nothing.
        if (((Boolean) obj).booleanValue() && this.guide.listener != null) {
            this.guide.listener.showAppStoreGuideDialog();
        }
    }

    @Override
    protected final Object runCommand() {
        if (this.guide.updateInfo == null) {
            return Boolean.valueOf(false);
        }
        AppUpdateInfo appUpdateInfo = this.guide.updateInfo.getAppupdateInfo();
        if (appUpdateInfo == null) {
            Logger.log("NormalAppStoreGuideImpl", "appStore appUpdateInfo null");
            return Boolean.valueOf(false);
        } else if (UpgradeUtils.isGuideDisabled()) {
            return Boolean.valueOf(false);
        } else {
            // A non-empty custom dialog layout suppresses the guide dialog.
            if (!TextUtils.isEmpty(UpgradeModleBuilder.getsDialoglayoutXml())) {
                Logger.log("NormalAppStoreGuideImpl", "appStore custom dialog");
                return Boolean.valueOf(false);
            } else if (appUpdateInfo.showAppstoreGuide == 0) {
                Logger.log("NormalAppStoreGuideImpl", "appStore server no dialog");
                return Boolean.valueOf(false);
            } else if (PrefsHelper.getInstance().getBoolean("vivo_upgrade_pref_normal_mode_no_remind", false)) {
                Logger.log("NormalAppStoreGuideImpl", "appStore no select noRemind dialog ");
                return Boolean.valueOf(false);
            } else if (!this.guide.needShowDialog(UpgradeModleBuilder.getIsDisableLaunchAppStore())) {
                Logger.log("NormalAppStoreGuideImpl", "appStore no agree dialog");
                return Boolean.valueOf(false);
            } else {
                return Boolean.valueOf(true);
            }
        }
    }
}

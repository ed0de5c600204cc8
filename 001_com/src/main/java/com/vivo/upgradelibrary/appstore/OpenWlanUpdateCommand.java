/*
 * Asks the app store's provider, through the "openWlanUpdate" call on the guide's APP_STATUS_URI,
 * to start its WLAN update, then reports and logs the outcome. It uses the guide's context and
 * updateInfo, and it refreshes guide.appStoreVersion before reporting. runCommand returns false on
 * every path, so the outcome shows only in the event report and the log.
 */
package com.vivo.upgradelibrary.appstore;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.install.app.AppVersionUtils;
import com.vivo.upgradelibrary.common.utils.JsonParser;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenWlanUpdateCommand extends ContentProviderAppStoreCommand {
    final NormalAppStoreGuide guide;

    OpenWlanUpdateCommand(NormalAppStoreGuide normalAppStoreGuide) {
        this.guide = normalAppStoreGuide;
    }

    @Override
    protected final Object runCommand() {
        // With no context, no provider call is made and no event is reported.
        if (this.guide.context == null) {
            Logger.log("NormalAppStoreGuideImpl", "appStore doAppStoreGuide mContext: null");
            return Boolean.valueOf(false);
        }
        // i stays -1 on the exception paths, so only a provider answer with code 0 counts as
        // success.
        int i = -1;
        String message;
        try {
            Bundle outputBundle = this.guide.context.getContentResolver().call(NormalAppStoreGuide.APP_STATUS_URI, "openWlanUpdate", null, null);
            if (outputBundle != null) {
                String resultCallStr = outputBundle.getString("resultJson");
                Logger.log("NormalAppStoreGuideImpl", "appStore resultJson:" + resultCallStr);
                if (!TextUtils.isEmpty(resultCallStr)) {
                    JSONObject resultJson = new JSONObject(resultCallStr);
                    i = JsonParser.getInt("code", resultJson);
                    message = JsonParser.getString("message", resultJson);
                } else {
                    i = -1;
                    message = "Empty Result";
                }
            } else {
                i = -1;
                message = "Null outputBundle";
            }
        } catch (JSONException e) {
            message = "json Exception";
        } catch (Exception e2) {
            message = "call Exception";
        }
        // The version is read after the call, so the report carries the installed version code
        // even when the call failed.
        this.guide.appStoreVersion = AppVersionUtils.getVersionCode(this.guide.context, "com.bbk.appstore");
        // Example: {"code":3,"message":"x"} is reported as a failure with message "x"; code 0 is
        // reported as a success.
        UpgradeUtils.reportEvent("00025|165", this.guide.updateInfo, i == 0, message, this.guide.appStoreVersion);
        Logger.log("NormalAppStoreGuideImpl", "appStore message=" + message + ",code=" + i);
        return Boolean.valueOf(false);
    }
}

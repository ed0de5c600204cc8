/*
 * Asks the app store's content provider, through ContentResolver.call on APP_STATUS_URI, whether a
 * guide dialog should be shown, and starts the command objects that make that check or request a
 * WLAN update. showDialog and openWlanUpdate each wrap this guide in a new command and execute it.
 * The commands read the package-visible fields context, updateInfo and listener directly, and they
 * write appStoreVersion. needShowDialog stores the installed app store version code in
 * appStoreVersion before deciding, so each event report it sends carries that version.
 */
package com.vivo.upgradelibrary.appstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeMode;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeCallback;
import com.vivo.upgradelibrary.common.upgrademode.install.app.AppVersionUtils;
import com.vivo.upgradelibrary.common.utils.JsonParser;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalAppStoreGuide {
    static final Uri APP_STATUS_URI = Uri.parse("content://com.bbk.appstore.provider.appstatus");
    /**
     * Stays -1 until needShowDialog or OpenWlanUpdateCommand reads the installed version code.
     */
    int appStoreVersion = -1;
    Context context;
    UpgradeModeCallback listener;
    UpgradeMode updateInfo;

    public NormalAppStoreGuide(Context context, UpgradeMode updateInfo, UpgradeModeCallback listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public final void showDialog() {
        new ShowDialogCommand(this).execute();
    }

    public final void openWlanUpdate() {
        new OpenWlanUpdateCommand(this).execute();
    }

    /**
     * Returns true only when the provider answers with code 0 and needShow true. A null context,
     * an old version, a null bundle, empty or bad JSON, a nonzero code or any exception from the
     * call all return false. Success is reported right away; every failure falls through to the
     * single failure report at the end.
     */
    final boolean needShowDialog(boolean disableLaunch) {
        if (this.context == null) {
            Logger.log("NormalAppStoreGuideImpl", "appStore isNeedShowNormalAppStoreDialog mContext: null");
            return false;
        }
        this.appStoreVersion = AppVersionUtils.getVersionCode(this.context, "com.bbk.appstore");
        // app store versions up to 13420 are too old for the WLAN tip query
        if (this.appStoreVersion <= 13420) {
            Logger.log("NormalAppStoreGuideImpl", "appStore appStoreVersion low:" + this.appStoreVersion);
            return false;
        } else {
            // i and message start as -1 and "Null outputBundle", so a null bundle reaches the
            // failure report with these values unchanged.
            int i = -1;
            String message = "Null outputBundle";
            try {
                Bundle inputBundle = new Bundle();
                // disableLaunch is passed to the provider under this key.
                inputBundle.putBoolean("disableLaunch", disableLaunch);
                Bundle outputBundle = this.context.getContentResolver().call(APP_STATUS_URI, "queryWlanTip", null, inputBundle);
                if (outputBundle != null) {
                    String resultCallStr = outputBundle.getString("resultJson");
                    Logger.log("NormalAppStoreGuideImpl", "appStore resultJson:" + resultCallStr);
                    if (TextUtils.isEmpty(resultCallStr)) {
                        message = "Empty Result";
                    } else {
                        JSONObject resultJson = new JSONObject(resultCallStr);
                        i = JsonParser.getInt("code", resultJson);
                        message = JsonParser.getString("message", resultJson);
                        // Example: {"code":0,"needShow":false} reports the event with true but
                        // still returns false, because the report reflects the call and the return
                        // value reflects needShow.
                        if (i == 0) {
                            UpgradeUtils.reportEvent("00025|165", updateInfo, true, message, appStoreVersion);
                            return JsonParser.getBoolean("needShow", resultJson);
                        }
                    }
                }
            } catch (JSONException e) {
                message = "json Exception";
            } catch (Exception e2) {
                message = "call Exception";
            }
            // Reached for an empty result, a nonzero code or a caught exception; the report
            // carries the last message set.
            UpgradeUtils.reportEvent("00025|165", updateInfo, false, message, appStoreVersion);
            Logger.log("NormalAppStoreGuideImpl", "appStore message=" + message + ",code=" + i);
            return false;
        }
    }
}

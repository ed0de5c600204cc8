/*
 * Opens the app store detail page for the wallet package, first fetching a signed parameter when
 * automatic download is requested. downloadAppStore hands it to a thread pool because executeSync
 * blocks on the network. The store jump at the end happens on every run; only thirdParam changes.
 */
package com.vivo.floatingball.function;

import android.text.TextUtils;

import com.vivo.floatingball.util.AppStoreUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.NetRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AppStoreJumpTask implements Runnable {
    final NotesBillFunction owner;
    final boolean isAutoDownload;

    AppStoreJumpTask(NotesBillFunction notesBillFunction, boolean isAutoDownload) {
        this.owner = notesBillFunction;
        this.isAutoDownload = isAutoDownload;
    }

    @Override
    public void run() {
        JSONObject thirdPartJsonObj = new JSONObject();
        String thirdParam = null;
        try {
            if (this.isAutoDownload) {
                okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
                builder.add("third_caller", "com.android.notes");
                okhttp3.Request.Builder builder1 = new okhttp3.Request.Builder();
                builder1.url(AppStoreUtils.generateSignUrl);
                builder1.post(builder.build());
                String response = NetRequestHelper.getInstance().executeSync(builder1.build());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("value")) {
                        JSONObject value = obj.getJSONObject("value");
                        // Only a value.encryptSignVO.encrypt_param object is used. For example,
                        // {"value":{"encryptSignVO":{"encrypt_param":{...}}}} gives thirdParam
                        // {"encrypt_param":{...}}, while any other shape, an empty response, or a
                        // non-auto run leaves it null.
                        if (!(value == null || !value.has("encryptSignVO") || value.getJSONObject("encryptSignVO") == null || !value.getJSONObject("encryptSignVO").has("encrypt_param"))) {
                            thirdPartJsonObj.put("encrypt_param", value.getJSONObject("encryptSignVO").getJSONObject("encrypt_param"));
                            thirdParam = thirdPartJsonObj.toString();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed response, including an encrypt_param that is not an object, is only
            // logged here. The store jump below still runs, with thirdParam null.
            FloatingBallLog.error("NoteBillFunction", "jumpToAppStore e: " + e);
        }
        FloatingBallLog.debug("NoteBillFunction", "<jumpToAppStore> netRequestSync thirdParam: " + thirdParam);
        AppStoreUtils.jumpToAppStoreDetail(this.owner.appContext, "2444909", "com.vivo.wallet", thirdParam, null, this.isAutoDownload);
    }
}

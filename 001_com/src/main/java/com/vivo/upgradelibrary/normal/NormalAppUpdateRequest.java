package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.query.mode.AppUpdateRequest;
import com.vivo.upgradelibrary.common.utils.JsonParser;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONObject;

/** The query request: reads the server's JSON answer into the update info. */
public final class NormalAppUpdateRequest extends AppUpdateRequest {
    @Override
    public Object parse(String response, AppUpdateInfo info) {
        try {
            JSONObject json = new JSONObject(response);
            info.stat = JsonParser.getInt("stat", json);
            info.msg = JsonParser.getString("msg", json);
            info.filename = JsonParser.getString("filename", json);
            info.vercode = JsonParser.getInt("vercode", json);
            info.vername = JsonParser.getString("vername", json);
            info.durl = JsonParser.getString("durl", json);
            info.size = json.optLong("size");
            info.patch = JsonParser.getString("patch", json);
            info.patchSize = json.optLong("patchSize");
            info.level = JsonParser.getInt("level", json);
            info.originalLevel = info.level;
            info.description = JsonParser.getString("description", json);
            info.setSha256(JsonParser.getString("sha256", json));
            info.showAppstoreGuide = json.optInt("showAppstoreGuide");
            info.appstoreUpdate = JsonParser.getBoolean("appstoreUpdate", json);
            info.showSilentGuide = JsonParser.getBoolean("showSilentGuide", json);
            applyPatchProperties(info);
            return info;
        } catch (Exception e) {
            Logger.error("NormalAppUpdateRequest", "parse " + e);
            return null;
        }
    }
}

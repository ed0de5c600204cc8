/*
 * Sends the update query HTTP request for a chain and turns the response into an AppUpdateInfo.
 * execute hands the incoming info to doRequest. doRequest builds the query string, tries the query
 * URL up to three times, parses a 200 body with parse, and reports an event whenever an error
 * remains. getParams adds package, flag, locale, network and build values to the base parameters,
 * and first initializes the serial numbers when neither setting exists. applyPatchProperties fills
 * a result's patch fields from its patch string.
 */
package com.vivo.upgradelibrary.common.query.mode;

import android.content.ContentResolver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.net.HttpClient;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.common.utils.SettingsUtil;
import com.vivo.upgradelibrary.common.utils.SnInitializer;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AppUpdateRequest extends BaseTask {

    private AppUpdateInfo doRequest(AppUpdateInfo updateInfo) {
        Map hashMap2 = new HashMap();
        hashMap2.put("d_param1", ModuleBridge.getInstance().getQueryUrl());
        RegionUtils.reportEvent("00021|165", "", "", hashMap2);
        AppUpdateInfo processBegin = null;
        String query = buildQuery((Map) null);
        int responseCode = -1;
        String error = "";
        String response = null;
        HttpURLConnection httpURLConnection = null;
        int attempts = 0;
        boolean retry = true;
        // The loop ends once a 200 body is read, after a 4xx or 5xx code, or after the third
        // attempt. A null connection, an exception, or any other code such as 302 counts as a
        // failed attempt and is tried again. Example: a 503 on the first attempt sets retry to
        // false and error to "503", so only one attempt is made.
        while (retry && attempts < 3 && response == null) {
            attempts++;
            try {
                String url = ModuleBridge.getInstance().getQueryUrl();
                // The URL is read from ModuleBridge again on each attempt rather than once before
                // the loop.
                httpURLConnection = HttpClient.openConnection(new URL(url), query, 10000, 10000);
                if (httpURLConnection == null) {
                    continue;
                }
                responseCode = httpURLConnection.getResponseCode();
                Logger.info("RequestApp", "doHttpGetRequest responseCode = " + responseCode + " thread id:" + Thread.currentThread().getId());
                if (responseCode == 200) {
                    response = HttpClient.readResponse(httpURLConnection);
                } else {
                    // client and server errors are not retried
                    retry = !(responseCode >= 400 && responseCode <= 499 || responseCode >= 500 && responseCode <= 599);
                    Logger.info("RequestApp", "doHttpGetRequest response code not ok, return null");
                    response = null;
                    error = String.valueOf(responseCode);
                }
            } catch (Exception e) {
                Logger.error("RequestApp", "request error " + e);
                error = e.getMessage();
            } finally {
                // Each attempt disconnects its connection before the next attempt starts or the
                // loop exits.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        if (response != null) {
            // A parsed result is still returned when stat is 300 or 303; those codes only add an
            // error for the report.
            processBegin = (AppUpdateInfo) parse(response, updateInfo);
            if (processBegin == null) {
                error = "parse error " + response;
            } else if (processBegin.stat == 300) {
                error = "SERVER_FAILED " + response;
            } else if (processBegin.stat == 303) {
                error = "QUERY_FAILED " + response;
            }
        }
        // error keeps the last failure message across attempts and is never reset, so a failed
        // earlier attempt is reported even if a later attempt got a response. The report carries
        // the response code (-1 if none was read), the message, and the URL with its query.
        if (!TextUtils.isEmpty(error)) {
            Map hashMap3 = new HashMap();
            hashMap3.put("d_param1", Integer.toString(responseCode));
            hashMap3.put("d_param2", error);
            hashMap3.put("d_param3", ModuleBridge.getInstance().getQueryUrl() + " " + query);
            RegionUtils.reportEvent("00001|165", "", "", hashMap3);
        }
        return processBegin;
    }

    @Override
    public final Object execute(Object obj) {
        return doRequest((AppUpdateInfo) obj);
    }

    @Override
    public Map getParams() {
        Map params = super.getParams();
        ContentResolver contentResolver = ModuleBridge.getInstance().getContext().getContentResolver();
        String sn1 = SettingsUtil.getString(contentResolver, "sn1");
        String sn2 = SettingsUtil.getString(contentResolver, "sn2");
        // hasSn is true when at least one of the two settings is non-null, so the initializer runs
        // only when both are missing.
        boolean hasSn = (sn1 == null && sn2 == null) ? false : true;
        if (!hasSn) {
            SnInitializer.init(ModuleBridge.getInstance().getContext());
        }
        params.put("pkgName", PackageInfoHolder.getInstance().getPackageName());
        params.put("origin", Integer.toString(1));
        // Both flags come from threadFlags, set when the query thread began, not from the current
        // ModuleFlags. supPatch is "1" when flag 2 is set, and manual is "1" when 67108864, the
        // flag AppRequestManager logs as INNER_FLAG_CHECK_BY_USER, is set.
        params.put("supPatch", ModuleFlags.hasFlag((Integer) threadFlags.get(), Integer.valueOf(2)) ? "1" : "0");
        params.put("manual", !ModuleFlags.hasFlag((Integer) threadFlags.get(), Integer.valueOf(67108864)) ? "0" : "1");
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        params.put("nt", NetworkUtil.getNetworkType(ModuleBridge.getInstance().getContext()));
        params.put("countrycode", RegionUtils.getCountryCode());
        params.put("build_number", BuildUtil.getBuildNumber());
        return params;
    }

    /**
     * A null info is left untouched; an empty or malformed patch string sets patchProperties to
     * null, so callers can test patchProperties for null to learn whether a usable patch was
     * parsed.
     */
    protected static void applyPatchProperties(AppUpdateInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.patch)) {
            info.patchProperties = null;
            return;
        }
        long[] parsePatchInfo = parsePatchInfo(info.patch);
        if (parsePatchInfo == null) {
            info.patchProperties = null;
            return;
        }
        info.patchProperties = new AppUpdateInfo.PatchProperty();
        // The two version codes are cast to int, while the size and both hash values stay long.
        info.patchProperties.newVersionCode = (int) parsePatchInfo[0];
        info.patchProperties.oldVersionCode = (int) parsePatchInfo[1];
        info.patchProperties.patchSize = parsePatchInfo[2];
        info.patchProperties.patchSha256 = parsePatchInfo[3];
        info.patchProperties.oldSha256 = parsePatchInfo[4];
    }

    // format: newVersion_oldVersion:patchSize:patchSha256:oldSha256
    private static long[] parsePatchInfo(String patchInfo) {
        // The pattern guarantees every separator is present and in order, so each indexOf below
        // finds one; a number too large for a long makes parseLong throw, and the method then
        // returns null.
        if (patchInfo == null || !patchInfo.matches("[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+")) {
            return null;
        }
        int i = 0;
        char[] cArr = new char[]{'_', ':', ':', ':'};
        long[] jArr = new long[5];
        try {
            String str = patchInfo;
            // Example: "12_11:500:7:9" yields 12 at the '_', then 11, 500 and 7 at each ':',
            // leaving "9" for the last slot, which gives {12, 11, 500, 7, 9}.
            while (str.length() > 0 && i < 4) {
                int indexOf = str.indexOf(cArr[i]);
                jArr[i] = Long.parseLong(str.substring(0, indexOf));
                str = str.substring(indexOf + 1);
                i++;
            }
            if (str.length() > 0) {
                jArr[4] = Long.parseLong(str);
            }
            return jArr;
        } catch (Exception e) {
            return null;
        }
    }
}

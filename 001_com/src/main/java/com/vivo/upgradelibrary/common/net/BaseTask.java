package com.vivo.upgradelibrary.common.net;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InfoFiller;
import com.vivo.upgradelibrary.common.upgrademode.install.app.AppVersionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** A network task of the library: its request parameters and the handling of its answer. */
public abstract class BaseTask {
    /** The query flags of the current query thread (see ModuleFlags). */
    public static ThreadLocal<Integer> threadFlags = new ThreadLocal<>();

    public Object execute(Object data) {
        return null;
    }

    /** The device parameters and the asking app's version code, which every request carries. */
    public Map getParams() {
        Map params = new HashMap();
        params.put("vercode", String.valueOf(AppVersionUtils.getVersionCode(ModuleBridge.getInstance().getContext(),
                PackageInfoHolder.getInstance().getPackageName())));
        InfoFiller filler = ModuleBridge.getInstance().getInfoFiller();
        if (filler != null) {
            filler.fillDeviceInfo(ModuleBridge.getInstance().getContext(), params);
        }
        return params;
    }

    /** The URL query of the given parameters, or of getParams() when none are given. */
    public String buildQuery(Map params) {
        Map<Object, Object> map = params == null ? getParams() : params;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public Object handleData(Object data) {
        return data;
    }

    protected Object handleExtra(String key, Object value) {
        return value;
    }

    /** Fills info from the server's answer; null when the answer can't be read. */
    public Object parse(String response, AppUpdateInfo info) {
        return null;
    }
}

/*
 * Post-processes a query response before it reaches the caller. For queries with neither flag
 * 67108864 nor flag 8, it stores the info in AppRequestManager and restarts CacheChainHandler's
 * one-minute window with the current network type. It then rewrites the upgrade level from the
 * network type, the flags, the region and the BuildUtil.isLowMode check, and reports the result.
 * Next it appends ".patch" or ".apk" to the filename and sets isSlient from the final level. The
 * order matters: the report and isSlient both read the level that adjustUpdateLevel wrote.
 */
package com.vivo.upgradelibrary.common.chain.check;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.query.mode.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.common.utils.NetworkUtil;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>请求回复处理
 * 这里功能如下:
 * 1.对返回数据进行处理
 * 2.对请求结果上报
 * 3.对返回升级级别修正
 * 4.文件名校验
 *
 */

public final class ResponseChainHandler implements ChainHandler {

    /**
     * @param data   升级传递的数据
     * @param thread 异步执行线程
     * @return True: 继续流程
     * False: 阻断流程
     */
    @Override
    public final boolean handle(Object data, final QueryChainThread thread) {
        AppUpdateInfo appinfo = (AppUpdateInfo) data;
        // Either flag, 67108864 or 8, excludes the query from caching.
        boolean userReq = ModuleFlags.hasFlag(BaseTask.threadFlags.get(),
                67108864) ||
                ModuleFlags.hasFlag(BaseTask.threadFlags.get(),
                        8);
        if (!userReq) {
            //设置 AppRequestManager
            AppRequestManager.getInstance().setUpdateInfo(appinfo);
            // These two calls make CacheChainHandler's next check a hit within one minute on the
            // same network type.
            CacheChainHandler.startQuery();
            CacheChainHandler.setCachedNetworkType(NetworkUtil
                    .getNetworkType(ModuleBridge
                            .getInstance()
                            .getContext()));
        }
        // Must run before the report and adjustDoDownloadIsSlient, because both read the adjusted
        // appinfo.level.
        adjustUpdateLevel(appinfo);
        Map hash = new HashMap();
        hash.put("d_param1", ModuleBridge.getInstance().getDeviceParam());
        // The event carries the version code and the adjusted level, with the device parameter and
        // originalLevel in the map.
        hash.put("d_param2", String.valueOf(appinfo.originalLevel));
        RegionUtils.reportEvent("00022|165",
                String.valueOf(appinfo.vercode),
                String.valueOf(appinfo.level), hash);
        adjustDoDownloadFilename(appinfo);
        adjustDoDownloadIsSlient(appinfo);

        return true;
    }

    /**
     * Returns origin unchanged when either argument is empty or origin already ends with the
     * suffix; e.g. ("a", ".apk") gives "a.apk", and ("a.apk", ".apk") gives "a.apk".
     */
    private static String appendSuffix(final String origin, final String suffix) {
        Logger.debug("ResponseChain", "origin: " + origin + " , suffix: " + suffix);
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(suffix)) {
            return origin;
        }
        if (!origin.endsWith(suffix)) {
            return origin + suffix;
        }
        return origin;
    }

    /**
     * Only levels 7, 2 and 8 change, and only when BuildUtil.isLowMode is true: 7 and 2 become 1,
     * and 8 becomes -1, each with its own report event. Any other level comes back as it was.
     */
    private static int resolveLevel(final AppUpdateInfo appinfo) {
        String versionCode = String.valueOf(appinfo.vercode);
        int level = appinfo.level;
        int returnLevel = level;
        if (level == 7
                && BuildUtil.isLowMode(ModuleBridge.getInstance().getContext())) {
            RegionUtils.reportEvent("00019|165",
                    versionCode, String.valueOf(level), null);
            returnLevel = 1;
            Logger.debug("ResponseChain", "low mode " + "exit_upgrade");
        } else if (level == 2
                && BuildUtil.isLowMode(ModuleBridge.getInstance().getContext())) {
            RegionUtils.reportEvent("00018|165",
                    versionCode, String.valueOf(level), null);
            returnLevel = 1;
            Logger.debug("ResponseChain", "low mode " + "notify_upgrade");
        } else if (level == 8
                && BuildUtil.isLowMode(ModuleBridge.getInstance().getContext())) {
            RegionUtils.reportEvent("00020|165",
                    versionCode, String.valueOf(level), null);
            returnLevel = -1;
            Logger.debug("ResponseChain", "low mode " + "slient_upgrade");
        }
        return returnLevel;
    }

    /**
     * get level name
     */
    private static String levelName(final int level) {
        // The label is used only in log lines; unlisted levels such as 4 and -1 give "NOT_HANDLE".
        if (1 == level) {
            return "NORMAL_MODE";
        } else if (2 == level) {
            return "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
        } else if (3 == level) {
            return "FORCE_MODE";
        } else if (5 == level) {
            return "HAND_MODE";
        } else if (6 == level) {
            return "WIFI_FORCE_MODE";
        } else if (7 == level) {
            return "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
        } else if (8 == level) {
            return "SLIENT_DOWLOAD_SLIENT_INSTALL";
        }
        return "NOT_HANDLE";
    }

    private static void adjustUpdateLevel(final AppUpdateInfo appinfo) {
        // Starts at -1, so a network type other than 0 or 1 leaves the level at -1 for the later
        // steps.
        int level = -1;
        if (appinfo != null) {
            Logger.debug("ResponseChain", "adjustUpdateLevel "
                    + "original upgrade level is " + levelName(appinfo.level));
            // Without flag 67108864 the level follows the network type; with that flag it is set
            // to 1.
            if (!ModuleFlags.hasFlag(BaseTask.threadFlags.get(), 67108864)) {
                int netType = NetworkUtil.getNetworkType(ModuleBridge.getInstance().getContext());
                if (netType == 1) { // wifi
                    Logger.debug("ResponseChain", "adjustUpdateLevel network is TYPE_WIFI");
                    level = appinfo.level;
                    // wifi网络策略
                    int wifiPolicy = level;
                    int resolveLevel = -1;
                    Logger.debug("ResponseChain", "wifiLevelAdjust: " + wifiPolicy);

                    // Network type 1: levels 3 and 6 become 3, while 1, 2, 7 and 8 go through
                    // resolveLevel, and anything else becomes -1. For example, 6 gives 3 and 5
                    // gives -1.
                    if (wifiPolicy == 3
                            || wifiPolicy == 6) {
                        resolveLevel = 3;
                    } else if (wifiPolicy == 1
                            || wifiPolicy == 7
                            || wifiPolicy == 2
                            || wifiPolicy == 8) {
                        resolveLevel = resolveLevel(appinfo);
                    }
                    level = resolveLevel;
                } else if (netType == 0) { // 移动网络
                    Logger.debug("ResponseChain", "adjustUpdateLevel network is TYPE_MOBILE");
                    level = appinfo.level;
                    // 移动网络
                    int mobNetPolicy = level;
                    int resolveLevel = -1;
                    Logger.debug("ResponseChain", "mobileNetWorkLevelAdjust: " + mobNetPolicy);

                    // Network type 0: levels 1, 2 and 6 become 1, while 3 and 8 go through
                    // resolveLevel, and others, including 7, become -1. For example, 8 gives -1
                    // when isLowMode is true and 8 otherwise.
                    if (mobNetPolicy == 1
                            || mobNetPolicy == 6
                            || mobNetPolicy == 2) {
                        resolveLevel = 1;
                    } else if (mobNetPolicy == 3
                            || mobNetPolicy == 8) {
                        resolveLevel = resolveLevel(appinfo);
                    }
                    level = resolveLevel;
                }
            } else {
                Logger.debug("ResponseChain", "adjustUpdateLevel  check by user");
                level = 1;
            }

            // Outside overseas regions, level 7 falls back to 2 when a config exists and reports
            // itself disabled.
            if (level == 7 && !RegionUtils
                    .isOverseas()) {
                if (ModuleBridge.getInstance().getConfig() != null
                        && !ModuleBridge.getInstance().getConfig().isEnabled()) {
                    level = 2;
                }
            }
            appinfo.level = level;

            // With flag 8 set, a level of -1 is raised to 1.
            if (ModuleFlags.hasFlag(BaseTask.threadFlags.get(),
                    8)) {
                if (appinfo.level == -1) {
                    appinfo.level = 1;
                }
            }

            // The compliance check runs last and can override every earlier step with -1.
            if (RegionUtils.checkOverseaCompliance(appinfo)) {
                Logger.debug("ResponseChain", "OverSeaLevelCompliance : "
                        + "from" + levelName(appinfo.level) + " to -1");
                appinfo.level = -1;
            } else {
                Logger.debug("ResponseChain", "adjustUpdateLevel "
                        + "adjust upgrade level is " + levelName(appinfo.level) + " "
                        + "level: " + appinfo.level);
            }
        }
    }

    private static void adjustDoDownloadFilename(final AppUpdateInfo appinfo) {
        if (appinfo != null) {
            Logger.debug("ResponseChain", "adjustUpdateLevel "
                    + "original doDownload filename is "
                            + appinfo.filename);
            // A patch download gets ".patch" and any other download gets ".apk"; a name that
            // already ends in the suffix is kept as it is.
            if (appinfo.patchProperties != null) {
                appinfo.filename = appendSuffix(appinfo.filename,
                        ".patch");
            } else {
                appinfo.filename = appendSuffix(appinfo.filename, ".apk");
            }

            Logger.debug("ResponseChain", "adjustUpdateLevel "
                    +
                    "adjust doDownload filename is " + appinfo.filename);
        }

    }

    private static void adjustDoDownloadIsSlient(final AppUpdateInfo appinfo) {
        if (appinfo != null) {
            Logger.debug("ResponseChain", "adjustUpdateLevel "
                    +
                    "original doDownload is isSlient " + appinfo.isSlient);

            // Levels 2, 7 and 8 are silent; every other level, including -1, sets isSlient to
            // false.
            if (appinfo.level == 7
                    || appinfo.level == 2
                    || appinfo.level == 8) {
                appinfo.isSlient = true;
            } else {
                appinfo.isSlient = false;
            }
            Logger.debug("ResponseChain", "adjustUpdateLevel "
                    +
                    "adjust doDownload is isSlient "
                    + appinfo.isSlient);
        }
    }
}

/*
 * Holds the floating ball's static configuration: a skin file list, a default shortcut string and
 * two ';'-separated lists of function keys. It also has maps from function keys to package names
 * and to icon resource ids in three sizes, a remap between icon ids, a map from gesture setting
 * keys to digit codes, and the animation durations and interpolators. Every value is built once
 * during class initialization, in the textual order of the fields and static blocks, and several
 * are picked then by checks in VersionUtils, VTouchUtils and DeviceTypeUtils. Function keys are
 * plain strings matched exactly across the lists and maps, so a key spelled differently in one
 * place misses its entry in another.
 */
package com.vivo.floatingball.util;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.vivo.floatingball.FloatingBallApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; the device checks made here run when the class is first initialized,
 * and their stored results do not follow later changes to ROM version, car mode or launcher
 * support.
 */
public class FloatingBallConfig {

    // 悬浮球皮肤文件名列表
    public static final List<String> SKIN_FILES = new
            ArrayList<String> (Arrays.asList("skin_black.skin"));

    /**
     * A blank final, assigned exactly once in the static block below before class initialization
     * ends.
     */
    public static final String DEFAULT_SHORTCUTS;

    static {
        VersionUtils.isScanFunctionSupported(FloatingBallApplication.getInstance());
        // Eight keys are joined by ';' with no trailing separator, so splitting on ';' yields
        // exactly eight non-empty keys; each of them has an entry in FUNCTION_ICON_RES.
        DEFAULT_SHORTCUTS = "screenshot" + ";"
                + "lock_screen" + ";"
                + "recent" + ";"
                + "back" + ";"
                + "caculator" + ";"
                + "home" + ";"
                + "multi_screen_settings" + ";"
                + "change_screen";
    }

    /**
     * Chosen once at class initialization. When scan is supported, the list also holds four more
     * scan keys, one right after wisdom_desktop and scan_identify, scan_translation and scan_file
     * right after wisdom_collection; otherwise it has the same keys in the same order without
     * those four. "none" comes first and "custom_func" last in both.
     */
    public static final String FUNCTIONS_WITH_SCAN = VersionUtils.isScanFunctionSupported
            (FloatingBallApplication.getInstance())
            ? ("none" + ";" +
            "open_menu" + ";"  +
            "file_transfer" + ";" +
            "note_bill" + ";" +
            "vivo_note" + ";" +
            "caculator" + ";" +
            "global_search" + ";" +
            "wisdom_desktop" + ";" +
            "vivo_scan" + ";" +
            "screenshot" + ";" +
            "screen_recorder" + ";" +
            "sound_recorder" + ";" +
            "lock_screen" + ";" +
            "volume_up" + ";" +
            "volume_down" + ";" +
            "silent_mode" + ";" +
            "back" + ";" +
            "recent" + ";" +
            "home" + ";" +
            "notification" + ";" +
            "control_center" + ";" +
            "speed_up" + ";" +
            "flashlight" + ";" +
            "split_screen" + ";" +
            "wisdom_collection" + ";" +
            "scan_identify" + ";" +
            "scan_translation" + ";" +
            "scan_file" + ";" +
            "driving_mode" + ";" +
            "vtouch" + ";" +
            "super_resolution" + ";" +
            "wechat_scan" + ";" +
            "wechat_pay" + ";" +
            "alipay_scan" + ";" +
            "alipay" + ";" +
            "wechat_scan_2" + ";" +
            "wechat_pay_2" + ";" +
            "settings" + ";" +
            "custom_func")
            : ("none" + ";" +
            "open_menu" + ";"  +
            "file_transfer" + ";" +
            "note_bill" + ";" +
            "vivo_note" + ";" +
            "caculator" + ";" +
            "global_search" + ";" +
            "wisdom_desktop" + ";" +
            "screenshot" + ";" +
            "screen_recorder" + ";" +
            "sound_recorder" + ";" +
            "lock_screen" + ";" +
            "volume_up" + ";" +
            "volume_down" + ";" +
            "silent_mode" + ";" +
            "back" + ";" +
            "recent" + ";" +
            "home" + ";" +
            "notification" + ";" +
            "control_center" + ";" +
            "speed_up" + ";" +
            "flashlight" + ";" +
            "split_screen" + ";" +
            "wisdom_collection" + ";" +
            "driving_mode" + ";" +
            "vtouch" + ";" +
            "super_resolution" + ";" +
            "wechat_scan" + ";" +
            "wechat_pay" + ";" +
            "alipay_scan" + ";" +
            "alipay" + ";" +
            "wechat_scan_2" + ";" +
            "wechat_pay_2" + ";" +
            "settings" + ";" +
            "custom_func");

    /**
     * Works like FUNCTIONS_WITH_SCAN, but adds multi_screen_settings and change_screen and leaves
     * out super_resolution. In the scan branch the two added keys come before screenshot, and in
     * the other branch they come after it. The support check is run again here, separately from
     * the field above.
     */
    public static final String FUNCTIONS_WITH_MULTI_SCREEN = VersionUtils.isScanFunctionSupported
            (FloatingBallApplication.getInstance())
            ? ("none" + ";" +
            "open_menu" + ";"  +
            "file_transfer" + ";" +
            "note_bill" + ";" +
            "vivo_note" + ";" +
            "caculator" + ";" +
            "global_search" + ";" +
            "wisdom_desktop" + ";" +
            "vivo_scan" + ";" +
            "multi_screen_settings" + ";" +
            "change_screen" + ";" +
            "screenshot" + ";" +
            "screen_recorder" + ";" +
            "sound_recorder" + ";" +
            "lock_screen" + ";" +
            "volume_up" + ";" +
            "volume_down" + ";" +
            "silent_mode" + ";" +
            "back" + ";" +
            "recent" + ";" +
            "home" + ";" +
            "notification" + ";" +
            "control_center" + ";" +
            "speed_up" + ";" +
            "flashlight" + ";" +
            "split_screen" + ";" +
            "wisdom_collection" + ";" +
            "scan_identify" + ";" +
            "scan_translation" + ";" +
            "scan_file" + ";" +
            "driving_mode" + ";" +
            "vtouch" + ";" +
            "wechat_scan" + ";" +
            "wechat_pay" + ";" +
            "alipay_scan" + ";" +
            "alipay" + ";" +
            "wechat_scan_2" + ";" +
            "wechat_pay_2" + ";" +
            "settings" + ";" +
            "custom_func")
            : ("none" + ";" +
            "open_menu" + ";"  +
            "file_transfer" + ";" +
            "note_bill" + ";" +
            "vivo_note" + ";" +
            "caculator" + ";" +
            "global_search" + ";" +
            "wisdom_desktop" + ";" +
            "screenshot" + ";" +
            "multi_screen_settings" + ";" +
            "change_screen" + ";" +
            "screen_recorder" + ";" +
            "sound_recorder" + ";" +
            "lock_screen" + ";" +
            "volume_up" + ";" +
            "volume_down" + ";" +
            "silent_mode" + ";" +
            "back" + ";" +
            "recent" + ";" +
            "home" + ";" +
            "notification" + ";" +
            "control_center" + ";" +
            "speed_up" + ";" +
            "flashlight" + ";" +
            "split_screen" + ";" +
            "wisdom_collection" + ";" +
            "driving_mode" + ";" +
            "vtouch" + ";" +
            "wechat_scan" + ";" +
            "wechat_pay" + ";" +
            "alipay_scan" + ";" +
            "alipay" + ";" +
            "wechat_scan_2" + ";" +
            "wechat_pay_2" + ";" +
            "settings" + ";" +
            "custom_func");


    /**
     * Seven package names in a mutable ArrayList; a contains call walks the list in order and
     * compares whole strings exactly.
     */
    public static final List<String> PACKAGE_WHITELIST = new ArrayList<>(Arrays.asList(
            "com.vivo.globalsearch",
            "com.vivo.scanner",
            "com.android.bbksoundrecorder",
            "com.vivo.favorite",
            "com.vivo.carmode",
            "com.android.notes",
            "com.vivo.vtouch"
    ));

    /**
     * Maps a function key to a package name and is filled by the static block below. The argument
     * 4 is only the starting capacity, and the HashMap grows if more keys are added; a key with no
     * entry returns null from get. Of the four packages, the one for file_transfer is the only one
     * not in PACKAGE_WHITELIST.
     */
    public static final Map<String, String> FUNCTION_PACKAGES = new HashMap<>(4);

    /**
     * Maps each gesture setting key to its own digit string from "1" to "6". The values are
     * Strings, so they compare with equals, not as ints.
     */
    public static final HashMap<String, String> TAP_GESTURE_ACTIONS = new HashMap<>(6);
    static {
        // Iterating this HashMap does not follow the order of these puts; code that wants gestures
        // in code order has to sort by value.
        TAP_GESTURE_ACTIONS.put("floating_ball_single_tap_function", "1");
        TAP_GESTURE_ACTIONS.put("floating_ball_double_tap_function", "2");
        TAP_GESTURE_ACTIONS.put("floating_ball_long_pressed_function", "3");
        TAP_GESTURE_ACTIONS.put("floating_ball_pressed_horizontally_function", "4");
        TAP_GESTURE_ACTIONS.put("floating_ball_pressed_up_function", "5");
        TAP_GESTURE_ACTIONS.put("floating_ball_pressed_down_function", "6");

        // Filled in the same static block after TAP_GESTURE_ACTIONS, so both maps are complete
        // before class initialization ends.
        FUNCTION_PACKAGES.put("global_search",
                "com.vivo.globalsearch");
        FUNCTION_PACKAGES.put("sound_recorder",
                "com.android.bbksoundrecorder");
        FUNCTION_PACKAGES.put("wisdom_collection",
                "com.vivo.favorite");
        FUNCTION_PACKAGES.put("file_transfer",
                "com.android.filemanager");
    }

    /**
     * Maps a function key to an icon resource id. The values are literal generated resource ids
     * and are valid only while they match this build's resource table. Adding or removing a
     * resource can shift them. Some entries depend on checks fixed at class load: control_center
     * on ROM version, vivo_scan, scan_file and vtouch on VTouch launcher support, driving_mode on car
     * mode status, and file_transfer on tablet.
     */
    public static final Map<String, Integer> FUNCTION_ICON_RES = new HashMap<>();

    static {
        // A key with no entry returns null from get, and unboxing that null into an int throws
        // NullPointerException, so a caller reading an int needs containsKey or getOrDefault
        // first.
        FUNCTION_ICON_RES.put("none", 2131492983);
        FUNCTION_ICON_RES.put("back", 2131492923);
        FUNCTION_ICON_RES.put("recent", 2131492941);
        FUNCTION_ICON_RES.put("home", 2131492936);
        FUNCTION_ICON_RES.put("notification",
                2131492939);
        FUNCTION_ICON_RES.put("screenshot",
                2131492943);
        FUNCTION_ICON_RES.put("lock_screen",
                2131492937);
        // The threshold is inclusive, so ROM 12.0 takes the first id and 11.x the second. This
        // entry tests getRomVersion directly, while the small and large maps use
        // isRomVersionAtLeast12.
        FUNCTION_ICON_RES.put("control_center",
                VersionUtils.getRomVersion() >= 12.0f ? 2131492926 :
                        2131492925);
        FUNCTION_ICON_RES.put("volume_up",
                2131492953);
        FUNCTION_ICON_RES.put("volume_down",
                2131492952);
        FUNCTION_ICON_RES.put("silent_mode",
                2131492946);
        FUNCTION_ICON_RES.put("speed_up",
                2131492948);
        FUNCTION_ICON_RES.put("flashlight",
                2131492933);
        FUNCTION_ICON_RES.put("split_screen",
                2131492949);
        FUNCTION_ICON_RES.put("wechat_scan",
                2131492959);
        FUNCTION_ICON_RES.put("wechat_pay",
                2131492954);
        FUNCTION_ICON_RES.put("alipay_scan",
                2131492919);
        FUNCTION_ICON_RES.put("alipay",
                2131492917);
        FUNCTION_ICON_RES.put("wechat_scan_2",
                2131492960);
        FUNCTION_ICON_RES.put("wechat_pay_2",
                2131492955);
        // This id is also a key of ICON_RES_REMAP, as are several ids above, so changing it here
        // needs the matching change to the key there.
        FUNCTION_ICON_RES.put("settings",
                2131492944);
        FUNCTION_ICON_RES.put("global_search",
                2131492935);
        FUNCTION_ICON_RES.put("change_screen",
                2131492924);
        FUNCTION_ICON_RES.put("multi_screen_settings",
                2131492938);
        // hasVTouchLauncherSupport is called here and again for scan_file and vtouch; each result
        // is fixed once stored.
        FUNCTION_ICON_RES.put("vivo_scan",
                VTouchUtils.hasVTouchLauncherSupport()
                        ? 2131492951
                        : 2131492950);
        FUNCTION_ICON_RES.put("sound_recorder",
                2131492947);
        // add_app and add_func share one id, so the id alone cannot tell which key it came from;
        // the same holds in FUNCTION_ICON_RES_LARGE.
        FUNCTION_ICON_RES.put("add_app",
                2131493025);
        FUNCTION_ICON_RES.put("add_func",
                2131493025);
        FUNCTION_ICON_RES.put("more",
                2131493034);
        FUNCTION_ICON_RES.put("screen_recorder",
                2131492942);

        FUNCTION_ICON_RES.put("caculator",
                2131493041);
        FUNCTION_ICON_RES.put("vivo_note",
                2131493050);
        // Only a car mode status of exactly 1 selects the first id; any other value selects the
        // second.
        FUNCTION_ICON_RES.put("driving_mode",
                VersionUtils.getCarModeStatus(FloatingBallApplication.getInstance()) == 1 ?
                        2131493047 : 2131493046);
        FUNCTION_ICON_RES.put("note_bill",
                2131493051);
        // Tablets take the first id, and every other device takes the second.
        FUNCTION_ICON_RES.put("file_transfer",
                DeviceTypeUtils.isTablet() ? 2131493049 :
                        2131493048);
        // Like the scan entry above and vtouch, scan_file takes one id with launcher support and
        // another without it.
        if(VTouchUtils.hasVTouchLauncherSupport()){
            if(VTouchUtils.hasVTouchVisionV5()){
                FUNCTION_ICON_RES.put("scan_file",
                        2131493058);
            }
            FUNCTION_ICON_RES.put("scan_file",
                    2131493057);
        } else {
            FUNCTION_ICON_RES.put("scan_file",
                    2131493052);
        }
        FUNCTION_ICON_RES.put("scan_identify",
                2131493053);
        FUNCTION_ICON_RES.put("scan_translation",
                2131493054);
        FUNCTION_ICON_RES.put("wisdom_collection",
                2131493059);
        FUNCTION_ICON_RES.put("wisdom_desktop",
                2131493060);
        if(VTouchUtils.hasVTouchLauncherSupport()){
            FUNCTION_ICON_RES.put("vtouch",
                    2131492965);
        }else {
            FUNCTION_ICON_RES.put("vtouch",
                    2131492964);
        }
        // open_menu and none have ids in this map but no entry in FUNCTION_ICON_RES_SMALL or
        // FUNCTION_ICON_RES_LARGE.
        FUNCTION_ICON_RES.put("open_menu",
                2131492940);
        FUNCTION_ICON_RES.put("super_resolution",
                2131493039);
        FUNCTION_ICON_RES.put("custom_func",
                2131492927);
    }

    /**
     * Maps function keys to small icons. Unlike in FUNCTION_ICON_RES, every entry here depends
     * only on isRomVersionAtLeast12, so launcher support, car mode and tablet checks do not change
     * these ids. The keys none, open_menu, add_app, add_func and more have no entry, so get
     * returns null for them.
     */
    public static final Map<String, Integer> FUNCTION_ICON_RES_SMALL = new HashMap<>();

    static {
        // Each entry takes its first id when isRomVersionAtLeast12 returns true and its second
        // otherwise, with the check called once per entry.
        FUNCTION_ICON_RES_SMALL.put("back",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165293 :
                        2131165292);
        FUNCTION_ICON_RES_SMALL.put("recent",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165325 :
                        2131165322);
        FUNCTION_ICON_RES_SMALL.put("home",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165311 :
                        2131165310);
        FUNCTION_ICON_RES_SMALL.put("notification",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165321 :
                        2131165320);
        FUNCTION_ICON_RES_SMALL.put("screenshot",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165336 :
                        2131165335);
        FUNCTION_ICON_RES_SMALL.put("lock_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165313 :
                        2131165312);
        FUNCTION_ICON_RES_SMALL.put("control_center",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165299 :
                        2131165298);
        FUNCTION_ICON_RES_SMALL.put("volume_up",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165361 :
                        2131165360);
        FUNCTION_ICON_RES_SMALL.put("volume_down",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165359 :
                        2131165358);
        FUNCTION_ICON_RES_SMALL.put("silent_mode",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165342 :
                        2131165341);
        FUNCTION_ICON_RES_SMALL.put("speed_up",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165349 :
                        2131165347);
        FUNCTION_ICON_RES_SMALL.put("flashlight",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165305 :
                        2131165304);
        FUNCTION_ICON_RES_SMALL.put("split_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165351 :
                        2131165350);
        FUNCTION_ICON_RES_SMALL.put("wechat_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165371 :
                        2131165368);
        FUNCTION_ICON_RES_SMALL.put("wechat_pay",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165367 :
                        2131165364);
        FUNCTION_ICON_RES_SMALL.put("alipay_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165291 :
                        2131165290);
        FUNCTION_ICON_RES_SMALL.put("alipay",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165289 :
                        2131165288);
        FUNCTION_ICON_RES_SMALL.put("wechat_scan_2",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165370 :
                        2131165369);
        FUNCTION_ICON_RES_SMALL.put("wechat_pay_2",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165366 :
                        2131165365);
        FUNCTION_ICON_RES_SMALL.put("settings",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165340 :
                        2131165337);
        FUNCTION_ICON_RES_SMALL.put("global_search",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165309 :
                        2131165308);
        FUNCTION_ICON_RES_SMALL.put("change_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165297 :
                        2131165296);
        FUNCTION_ICON_RES_SMALL.put("multi_screen_settings",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165315 :
                        2131165314);
        FUNCTION_ICON_RES_SMALL.put("vivo_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165357 :
                        2131165356);
        FUNCTION_ICON_RES_SMALL.put("sound_recorder",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165346 :
                        2131165345);
        FUNCTION_ICON_RES_SMALL.put("screen_recorder",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165334 :
                        2131165333);
        FUNCTION_ICON_RES_SMALL.put("custom_func",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165301 :
                        2131165300);


        FUNCTION_ICON_RES_SMALL.put("vivo_note",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165319 :
                        2131165316);
        FUNCTION_ICON_RES_SMALL.put("caculator",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165295 :
                        2131165294);
        // driving_mode here does not depend on car mode status, unlike its entry in
        // FUNCTION_ICON_RES.
        FUNCTION_ICON_RES_SMALL.put("driving_mode",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165303 :
                        2131165302);
        FUNCTION_ICON_RES_SMALL.put("note_bill",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165318 :
                        2131165317);
        FUNCTION_ICON_RES_SMALL.put("file_transfer",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165324 :
                        2131165323);
        FUNCTION_ICON_RES_SMALL.put("scan_file",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165328 :
                        2131165327);
        FUNCTION_ICON_RES_SMALL.put("scan_identify",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165330 :
                        2131165329);
        FUNCTION_ICON_RES_SMALL.put("scan_translation",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165332 :
                        2131165331);
        FUNCTION_ICON_RES_SMALL.put("wisdom_collection",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165373 :
                        2131165372);
        FUNCTION_ICON_RES_SMALL.put("wisdom_desktop",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165375 :
                        2131165374);
        FUNCTION_ICON_RES_SMALL.put("vtouch",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165363 :
                        2131165362);
        FUNCTION_ICON_RES_SMALL.put("super_resolution",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165353 :
                        2131165352);
    }

    /**
     * Maps function keys to large icons, chosen by the same ROM rule as FUNCTION_ICON_RES_SMALL.
     * This map also has add_app, add_func and more, but like the small map it has no none or
     * open_menu.
     */
    public static final Map<String, Integer> FUNCTION_ICON_RES_LARGE = new HashMap<>();

    static {
        FUNCTION_ICON_RES_LARGE.put("back",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165383 :
                        2131165382);

        FUNCTION_ICON_RES_LARGE.put("recent",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165413 :
                        2131165410);
        FUNCTION_ICON_RES_LARGE.put("home",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165399 :
                        2131165398);
        FUNCTION_ICON_RES_LARGE.put("notification",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165408 :
                        2131165407);
        FUNCTION_ICON_RES_LARGE.put("screenshot",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165423 :
                        2131165422);
        FUNCTION_ICON_RES_LARGE.put("lock_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165401 :
                        2131165400);
        FUNCTION_ICON_RES_LARGE.put("control_center",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165389 :
                        2131165388);
        FUNCTION_ICON_RES_LARGE.put("volume_up",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165444 :
                        2131165443);
        FUNCTION_ICON_RES_LARGE.put("volume_down",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165442 :
                        2131165441);
        FUNCTION_ICON_RES_LARGE.put("silent_mode",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165427 :
                        2131165426);
        FUNCTION_ICON_RES_LARGE.put("speed_up",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165432 :
                        2131165431);
        FUNCTION_ICON_RES_LARGE.put("flashlight",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165395 :
                        2131165394);
        FUNCTION_ICON_RES_LARGE.put("split_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165434 :
                        2131165433);
        FUNCTION_ICON_RES_LARGE.put("wechat_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165452 :
                        2131165449);
        FUNCTION_ICON_RES_LARGE.put("wechat_pay",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165448 :
                        2131165447);
        FUNCTION_ICON_RES_LARGE.put("alipay_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165381 :
                        2131165380);
        FUNCTION_ICON_RES_LARGE.put("alipay",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165379 :
                        2131165378);
        FUNCTION_ICON_RES_LARGE.put("wechat_scan_2",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165451 :
                        2131165450);
        FUNCTION_ICON_RES_LARGE.put("wechat_pay_2",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165454 :
                        2131165453);
        FUNCTION_ICON_RES_LARGE.put("settings",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165425 :
                        2131165424);
        FUNCTION_ICON_RES_LARGE.put("global_search",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165397 :
                        2131165396);
        FUNCTION_ICON_RES_LARGE.put("change_screen",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165387 :
                        2131165386);
        FUNCTION_ICON_RES_LARGE.put("multi_screen_settings",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165404 :
                        2131165403);
        FUNCTION_ICON_RES_LARGE.put("vivo_scan",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165440 :
                        2131165439);
        FUNCTION_ICON_RES_LARGE.put("sound_recorder",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165430 :
                        2131165429);

        // These three ids are fixed and do not depend on the ROM version; add_app and add_func
        // share one of them.
        FUNCTION_ICON_RES_LARGE.put("add_app",
                2131165526);
        FUNCTION_ICON_RES_LARGE.put("add_func",
                2131165526);
        FUNCTION_ICON_RES_LARGE.put("more",
                2131165402);
        FUNCTION_ICON_RES_LARGE.put("screen_recorder",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165421 :
                        2131165420);

        FUNCTION_ICON_RES_LARGE.put("custom_func",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165391 :
                        2131165390);

        FUNCTION_ICON_RES_LARGE.put("vivo_note",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165438 :
                        2131165437);
        FUNCTION_ICON_RES_LARGE.put("caculator",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165385 :
                        2131165384);
        FUNCTION_ICON_RES_LARGE.put("driving_mode",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165393 :
                        2131165392);
        FUNCTION_ICON_RES_LARGE.put("note_bill",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165406 :
                        2131165405);
        FUNCTION_ICON_RES_LARGE.put("file_transfer",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165412 :
                        2131165411);
        FUNCTION_ICON_RES_LARGE.put("scan_file",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165415 :
                        2131165414);
        FUNCTION_ICON_RES_LARGE.put("scan_identify",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165417 :
                        2131165416);
        FUNCTION_ICON_RES_LARGE.put("scan_translation",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165419 :
                        2131165418);
        FUNCTION_ICON_RES_LARGE.put("wisdom_collection",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165456 :
                        2131165455);
        FUNCTION_ICON_RES_LARGE.put("wisdom_desktop",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165458 :
                        2131165457);
        FUNCTION_ICON_RES_LARGE.put("vtouch",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165446 :
                        2131165445);
        FUNCTION_ICON_RES_LARGE.put("super_resolution",
                VersionUtils.isRomVersionAtLeast12() ?
                        2131165436 :
                        2131165435);
    }

    /**
     * Maps an icon id from FUNCTION_ICON_RES to a replacement id, and each of the seven keys
     * equals an id stored there. Any other id returns null from get, while getOrDefault(id, id)
     * returns the id unchanged.
     */
    public static final Map<Integer, Integer> ICON_RES_REMAP = new HashMap<>();
    static {
        // Example: FUNCTION_ICON_RES.get("settings") gives 2131492944, and the last entry below
        // turns it into 2131492945. The keys are literal ids, so they stop matching if the ids in
        // FUNCTION_ICON_RES change.
        ICON_RES_REMAP.put(2131492954,
                2131492958);
        ICON_RES_REMAP.put(2131492955,
                2131492956);
        ICON_RES_REMAP.put(2131492959,
                2131492963);
        ICON_RES_REMAP.put(2131492960,
                2131492961);
        ICON_RES_REMAP.put(2131492919,
                2131492921);
        ICON_RES_REMAP.put(2131492917,
                2131492922);
        ICON_RES_REMAP.put(2131492944,
                2131492945);
    }

    // 动画插值器
    public static final Interpolator INTERP_BALL_OUT = new PathInterpolator(0.3f, 0.977f, 0.32f,
            1.0f);

    /**
     * PathInterpolator(x1, y1, x2, y2) is a cubic Bezier from (0, 0) to (1, 1) through these two
     * control points, and each x must lie between 0 and 1. Here the first point's y of 0.85 sits
     * well above its x of 0.28, so the output rises fast early and eases into 1. INTERP_ICON_OUT,
     * INTERP_ROTATE and INTERP_LOOP use the same points.
     */
    public static final Interpolator INTERP_PANEL_OUT = new PathInterpolator(0.28f, 0.85f, 0.36f,
            1.0f);

    /**
     * Returns 1, so every duration below equals its literal; DURATION_SHOW_BALL, for example, is
     * 150. Because the fields call a method, they are not compile-time constants, so other classes
     * read them at run time rather than inlining the values.
     */
    public static int getAnimationScale() {
        return 1;
    }
    // 时长
    public static final long DURATION_SHOW_BALL = 150 * getAnimationScale();
    /**
     * Showing and hiding the ball both last 150.
     */
    public static final long DURATION_HIDE_BALL = 150 * getAnimationScale();
    public static final long DURATION_TAP_FEEDBACK = 50 * getAnimationScale();
    /**
     * Menu expand and collapse both last 300, while each menu item takes 130.
     */
    public static final long DURATION_MENU_EXPAND = 300 * getAnimationScale();
    public static final long DURATION_MENU_ITEM = 130 * getAnimationScale();
    public static final long DURATION_MENU_COLLAPSE = 300 * getAnimationScale();
    public static final long DURATION_ICON_FADE = 100 * getAnimationScale();
    public static final long DURATION_ICON_SCALE = 100 * getAnimationScale();

    // 插值器
    public static final Interpolator INTERP_ICON_OUT = new PathInterpolator(0.28f, 0.85f, 0.36f,
                    1.0f);
    /**
     * The points (0.25, 0.75) and (0.29, 1.0) give nearly the same fast-start shape as
     * INTERP_ICON_OUT.
     */
    public static final Interpolator INTERP_ICON_IN =new PathInterpolator(0.25f, 0.75f, 0.29f,
                    1.0f);

    /**
     * A ball move lasts 200, and an edge snap lasts half of that.
     */
    public static final long DURATION_BALL_MOVE = 200 * getAnimationScale();
    public static final long DURATION_EDGE_SNAP = 100 * getAnimationScale();

    public static final long DURATION_PANEL_OPEN = 300 * getAnimationScale();
    /**
     * The fast close lasts 50, one sixth of the 300 used for the normal open and close.
     */
    public static final long DURATION_PANEL_CLOSE_FAST = 50 * getAnimationScale();
    public static final long DURATION_PANEL_CLOSE = 300 * getAnimationScale();

    public static final long DURATION_ROTATE = 250 * getAnimationScale();
    public static final long DURATION_ALPHA = 100 * getAnimationScale();

    /**
     * INTERP_FADE_IN, INTERP_FADE_OUT, INTERP_SCALE_IN and INTERP_SCALE_OUT share the points
     * (0.15, 0.21) and (0.18, 1.0), so in and out follow the same curve, though each field holds
     * its own instance.
     */
    public static final Interpolator INTERP_FADE_IN =new PathInterpolator(0.15f, 0.21f, 0.18f,
                    1.0f);
    public static final Interpolator INTERP_FADE_OUT =new PathInterpolator(0.15f, 0.21f, 0.18f,
            1.0f);
    public static final Interpolator INTERP_SCALE_IN =new PathInterpolator(0.15f, 0.21f, 0.18f,
            1.0f);
    public static final Interpolator INTERP_SCALE_OUT =new PathInterpolator(0.15f, 0.21f, 0.18f,
            1.0f);

    public static final Interpolator INTERP_MOVE_SOFT =new PathInterpolator(0.16f, 0.43f, 0.36f,
            1.0f);
    /**
     * (0.17, 0.17) lies on the diagonal, so the start tracks linear time before the second point
     * (0.67, 1.0) eases the end. INTERP_SLIDE_OUT_ALT and INTERP_LOOP_ALT use the same points.
     */
    public static final Interpolator INTERP_MOVE_LINEAR_IN =new PathInterpolator(0.17f, 0.17f, 0.67f,
            1.0f);

    /**
     * INTERP_SLIDE_IN and INTERP_SLIDE_OUT share the points (0.25, 0.11) and (0.25, 1.0).
     */
    public static final Interpolator INTERP_SLIDE_IN =new PathInterpolator(0.25f, 0.11f, 0.25f,
            1.0f);
    public static final Interpolator INTERP_SLIDE_OUT_ALT =new PathInterpolator(0.17f, 0.17f, 0.67f,
            1.0f);
    public static final Interpolator INTERP_SLIDE_OUT =new PathInterpolator(0.25f, 0.11f, 0.25f,
            1.0f);

    /**
     * With the first control point at (1.0, 0), the output stays low for much of the run and
     * climbs late. All y values lie within 0 to 1, so the output never leaves that range.
     */
    public static final Interpolator INTERP_BOUNCE_IN =new PathInterpolator(1.0f, 0f, 0.6f,
            1.0f);
    /**
     * (0.5, 0) also starts slowly, and the point (0.6, 1.0) then finishes the climb.
     */
    public static final Interpolator INTERP_ACCEL =new PathInterpolator(0.5f, 0f, 0.6f,
            1.0f);
    /**
     * Control y values of 0.2 and 1.0 keep this output within 0 to 1 as well, so it reaches 1
     * without going past it.
     */
    public static final Interpolator INTERP_OVERSHOOT =new PathInterpolator(0.4f, 0.2f, 0.36f,
            1.0f);

    /**
     * INTERP_PANEL_FADE, INTERP_ROTATE_ALT, INTERP_TINT and INTERP_SNAP_ALT share the points
     * (0.25, 0.1) and (0.25, 1.0).
     */
    public static final Interpolator INTERP_PANEL_FADE =new PathInterpolator(0.25f, 0.1f, 0.25f,
            1.0f);
    /**
     * The first point (0.36, 0.1) has a flatter slope than (0.25, 0.1), so this curve starts
     * slower than the shared one above.
     */
    public static final Interpolator INTERP_PANEL_SLIDE =new PathInterpolator(0.36f, 0.1f, 0.36f,
            1.0f);

    public static final Interpolator INTERP_ROTATE =new PathInterpolator(0.28f, 0.85f, 0.36f,
            1.0f);
    public static final Interpolator INTERP_ROTATE_ALT =new PathInterpolator(0.25f, 0.1f, 0.25f,
            1.0f);

    public static final Interpolator INTERP_TINT =new PathInterpolator(0.25f, 0.1f, 0.25f,
            1.0f);
    /**
     * This curve starts on the diagonal like INTERP_MOVE_LINEAR_IN, but its second point (0.25,
     * 1.0) brings the output near 1 sooner.
     */
    public static final Interpolator INTERP_RIPPLE =new PathInterpolator(0.17f, 0.17f, 0.25f,
            1.0f);

    /**
     * The second control point (0.85, 0.6) sits below the diagonal, so this curve is still steep
     * when it reaches (1, 1) and ends at speed instead of easing in.
     */
    public static final Interpolator INTERP_SNAP =new PathInterpolator(0.25f, 0.11f, 0.85f,
            0.6f);
    public static final Interpolator INTERP_SNAP_ALT =new PathInterpolator(0.25f, 0.1f, 0.25f,
            1.0f);

    /**
     * INTERP_LOOP and INTERP_LOOP_ALT repeat curves defined above but are separate objects, so
     * changing the points of one field leaves the others as they are.
     */
    public static final Interpolator INTERP_LOOP =new PathInterpolator(0.28f, 0.85f, 0.36f,
            1.0f);
    public static final Interpolator INTERP_LOOP_ALT =new PathInterpolator(0.17f, 0.17f, 0.67f,
            1.0f);


}

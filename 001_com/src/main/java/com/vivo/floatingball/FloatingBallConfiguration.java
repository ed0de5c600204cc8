/*
 * Keeps the floating ball's settings in memory as a mirror of a set of Settings.Secure keys:
 * gesture bindings, the enabled flag, idle alpha, full-screen hiding, edge docking, skin, the
 * shown and hidden function orders and the app shortcut order. The load methods read the keys,
 * once through reload() at construction and again whenever the ContentObserver reports a change to
 * one of them. Most writes go through send methods that queue messages to a background
 * HandlerThread, where ConfigHandler does the put, so a write returns later as an observer
 * callback that reloads the field. refreshFunctionLists and checkAppData reconcile the stored
 * lists with installed packages and device feature checks, and EventBus package events run them
 * again. After a load, follow-up tasks are posted to the main looper.
 */
package com.vivo.floatingball;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;

import com.vivo.floatingball.events.AppStatusChangedEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.PackageAddedEvent;
import com.vivo.floatingball.events.PackageRemovedEvent;
import com.vivo.floatingball.events.PackageRepalcedEvent;
import com.vivo.floatingball.skin2.SkinGuideHelper;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatsManager;
import com.vivo.floatingball.util.ThreadPoolManager;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.shortcut.event.TitleChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

/**
 * Manages the configuration of floating ball.
 *
 * This is a singleton.
 */
public class FloatingBallConfiguration {

    /**
     * Gesture bindings as spec strings. Each load method puts in a default when the stored value
     * is empty, so after reload() none of these six fields is null.
     */
    String doubleTapFunction;
    String horizontalFunction;
    String longPressFunction;
    String pressedDownFunction;
    String pressedUpFunction;
    String singleTapFunction;
    /**
     * Shown function specs joined by ";", after loadFunctionOrder may have appended one entry.
     * splitToList turns it back into a list.
     */
    String functionOrder;
    /**
     * These are live lists that refreshFunctionLists and saveFunctionOrder rebuild. Whenever they
     * are rebuilt, allFunctionSpecs holds the shown specs followed by the hidden ones.
     */
    private ArrayList hiddenFunctionSpecs;
    private ArrayList showedFunctionSpecs;
    private ArrayList allFunctionSpecs;
    private static final String TAG = "FloatingBallConfiguration";
    /**
     * Message codes for ConfigHandler. Each code selects one case of handleMessage, which performs
     * the matching Settings write on the background thread.
     */
    private static final int MSG_FLOATING_BALL_ENABLED_CHANGED = 1000;
    private static final int MSG_VALUE_FUNCTION_CHANGE = 1001;
    private static final int MSG_UPDATE_IDLE_VIEW_ALPHA = 1002;
    private static final int MSG_UPDATE_FUNCTION_ORDER = 1003;
    private static final int MSG_UPDATE_HIDDEN_FUNCTION_SPECS = 1004;
    private static final int MSG_HIDE_IN_FULL_SCREEN = 1005;
    private static final int MSG_UPDATE_APP_ORDER = 1006;
    private static final int MSG_IDLE_TO_EDGE = 1007;
    private static final int MSG_SKIN_CHANGED = 1008;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object. release()
     * sets it back to null.
     */
    private static volatile FloatingBallConfiguration sInstance;
    /**
     * Shortcut entries joined by ";". Each entry is "<package>,<type>", apart from the leading
     * "none".
     */
    private String appOrder;
    private ArrayList showedAppSpecs;
    /**
     * Idle alpha read from floating_ball_idle_view_alpha, or 0.5 when the key is missing.
     */
    private float idleViewAlpha;
    private boolean enabled;
    /**
     * Starts true. loadHideInFullScreen inverts the stored int, so a stored 0 means hide.
     */
    private boolean hideInFullScreen = true;
    private boolean enableIdleToEdge;
    Context context;
    /**
     * mainHandler runs the posted follow-up tasks. bgHandler queues, in order, the Settings writes
     * requested by the send methods.
     */
    private Handler mainHandler;
    private Handler bgHandler;
    private HandlerThread bgThread;
    private SettingsObserver settingsObserver;
    /**
     * The raw stored hidden order. Null or empty means no hidden order was saved.
     */
    private String hiddenFunctionOrder;
    /**
     * Registered FloatingBallListener objects. addListener skips duplicates and release() empties
     * the list.
     */
    List listeners = new ArrayList();

    /**
     * Keeps only the application context. The background thread and bgHandler must exist before
     * reload(), because the load and refresh paths queue writes to bgHandler. The observers are
     * also registered first, so edits made while reload() runs still reach the loaders.
     */
    private FloatingBallConfiguration(Context context) {
        allFunctionSpecs = new ArrayList();
        showedFunctionSpecs = new ArrayList();
        hiddenFunctionSpecs = new ArrayList();
        showedAppSpecs = new ArrayList();
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // With a null handler, onChange is not posted through either looper of this class.
        settingsObserver = new SettingsObserver(null);
        bgThread = new HandlerThread("floating_ball_config");
        bgThread.start();
        bgHandler = new ConfigHandler(bgThread.getLooper());
        FloatingBallLog.info(TAG, "mBgHandler has been created");
        ContentResolver contentResolver = context.getContentResolver();
        // notifyForDescendants is true for every key, but onChange compares the full URI, so only
        // exact key matches are acted on.
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_enabled"),
                true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_single_tap_function"),
                true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_double_tap_function"),
                true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_long_pressed_function"),
                true, settingsObserver);
        contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("floating_ball_pressed_horizontally_function"), true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_pressed_up_function"), true,
                settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_pressed_down_function"), true,
                settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_idle_view_alpha"),
                true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_function_order"),
                true, settingsObserver);
        contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("floating_ball_hidden_function_order"), true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_hide_in_full_screen"),
                true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_shortcut_order"), true,
                settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_idle_to_edge"),
                true, settingsObserver);
        contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("skinName"), true, settingsObserver);
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("floating_ball_note_name"),
                true, settingsObserver);
        // Registered before reload() so package and app-status events arrive from the start.
        // release() unregisters it.
        EventBus.getDefault().register(this);
        reload();
    }
    /**
     * Rebuilds the shown and hidden function lists from the stored orders, the current mode's full
     * list, installed packages and feature checks. It then queues writes for both lists and all
     * six gesture bindings. A spec that has become unavailable is removed from both lists and
     * unbound from gestures by resetFunctionIfUsed before those bindings are sent.
     */
    private void refreshFunctionLists() {
        // splitToList returns a new mutable list, which the removals below depend on.
        List sourceShowFuncSpecList = splitToList(functionOrder);
        String sourceHiddenFuncSpecs = getHiddenFunctionOrder();
        List sourceHiddenFuncSpecList;
        // The full set of specs for the current mode. The code below treats it as the universe of
        // known functions.
        List funcSpecList = splitToList(StateUtils.getInstance(context).getFunctionListForMode());
        // With no stored hidden order, hidden becomes the mode list minus "none" and minus
        // everything shown. In this branch sourceHiddenFuncSpecList is a copy of funcSpecList.
        if (TextUtils.isEmpty(sourceHiddenFuncSpecs)) {
            sourceHiddenFuncSpecList = new ArrayList(funcSpecList);
            sourceHiddenFuncSpecList.remove("none");
            // remove(Object) drops only the first "none", while removeAll drops every occurrence
            // of each shown spec. Example: mode list a;b;none;c with shown a;c leaves hidden as
            // [b].
            sourceHiddenFuncSpecList.removeAll(sourceShowFuncSpecList);
        } else {
            // With a stored hidden order, only specs missing from both stored lists are appended.
            // The user's hidden order is kept, and new mode specs go to its end.
            List funcSpecList2 = splitToList(StateUtils.getInstance(context).getFunctionListForMode());
            funcSpecList2.removeAll(sourceShowFuncSpecList);
            funcSpecList2.removeAll(splitToList(sourceHiddenFuncSpecs));
            // The specs excluded here are never appended by this branch. Any of them that come
            // back do so only through the checks further down.
            funcSpecList2.remove("none");
            funcSpecList2.remove("split_screen");
            funcSpecList2.remove("wechat_pay_2");
            funcSpecList2.remove("wechat_scan_2");
            funcSpecList2.remove("note_bill");
            funcSpecList2.remove(FloatingBallConfig.PACKAGE_WHITELIST);
            funcSpecList2.remove("vtouch");
            funcSpecList2.remove("wisdom_desktop");
            funcSpecList2.remove("driving_mode");
            funcSpecList2.remove("scan_file");
            funcSpecList2.remove("scan_identify");
            funcSpecList2.remove("scan_translation");
            funcSpecList2.remove("control_center");
            funcSpecList2.remove("super_resolution");
            // Example: stored hidden b, shown a and mode list a;b;d give hidden [b, d].
            sourceHiddenFuncSpecList = splitToList(sourceHiddenFuncSpecs);
            sourceHiddenFuncSpecList.addAll(funcSpecList2);
        }
        DoubleAppUtils.initDoubleApp(context);
        // Reads funcSpecList, the full mode list, which neither branch above changes.
        boolean hasWechat2AppInMaster = DoubleAppUtils.isPackageInDoubleApp("com.tencent.mm")
                && funcSpecList.contains("wechat_pay_2")
                && funcSpecList.contains("wechat_scan_2");
        // Suppose the com.tencent.mm package is in the double-app set, the mode list holds both
        // specs and the region check passes. Then wechat_pay_2 and wechat_scan_2 are each appended
        // to hidden unless already shown or hidden. Otherwise both are stripped from both lists,
        // and this branch does not reset gestures bound to them.
        if (hasWechat2AppInMaster && (!VersionUtils.isOverseasRegion() || VersionUtils.isHkTwSgMyRegion())) {
            if (!sourceShowFuncSpecList.contains("wechat_pay_2")) {
                if (!sourceHiddenFuncSpecList.contains("wechat_pay_2")) {
                    sourceHiddenFuncSpecList.add("wechat_pay_2");
                }
            }
            if (!sourceShowFuncSpecList.contains("wechat_scan_2")) {
                if (!sourceHiddenFuncSpecList.contains("wechat_scan_2")) {
                    sourceHiddenFuncSpecList.add("wechat_scan_2");
                }
            }
        } else {
            if (sourceHiddenFuncSpecList.contains("wechat_pay_2")) {
                sourceHiddenFuncSpecList.remove("wechat_pay_2");
            }
            if (sourceHiddenFuncSpecList.contains("wechat_scan_2")) {
                sourceHiddenFuncSpecList.remove("wechat_scan_2");
            }
            if (sourceShowFuncSpecList.contains("wechat_scan_2")) {
                // This is remove(int), removing by index. The contains guard above keeps indexOf
                // from returning -1.
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("wechat_scan_2"));
            }
            if (sourceShowFuncSpecList.contains("wechat_pay_2")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("wechat_pay_2"));
            }
        }
        // The blocks below all follow one pattern. When a feature check fails, its spec leaves
        // both lists and any gesture bound to it is reset, so the sendGestureFunction calls at the
        // end store the reset value.
        if (!FloatingBallUtils.isNotLowRam()) {
            if (sourceHiddenFuncSpecList.contains("split_screen")) {
                sourceHiddenFuncSpecList.remove("split_screen");
            }
            if (sourceShowFuncSpecList.contains("split_screen")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("split_screen"));
            }
            // resetFunctionIfUsed changes fields only. Nothing is written until the
            // sendGestureFunction calls at the end of this method.
            resetFunctionIfUsed("split_screen");
        }
        if (!VersionUtils.isWalletSupportedInChina(context)) {
            if (sourceHiddenFuncSpecList.contains("note_bill")) {
                sourceHiddenFuncSpecList.remove("note_bill");
            }
            if (sourceShowFuncSpecList.contains("note_bill")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("note_bill"));
            }
            resetFunctionIfUsed("note_bill");
        }
        if (!VersionUtils.isVTouchSupported(context)) {
            if (sourceHiddenFuncSpecList.contains("vtouch")) {
                sourceHiddenFuncSpecList.remove("vtouch");
            }
            if (sourceShowFuncSpecList.contains("vtouch")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("vtouch"));
            }
            resetFunctionIfUsed("vtouch");
        }
        if (!VersionUtils.isMoveToHiBoardSupported(context)) {
            if (sourceHiddenFuncSpecList.contains("wisdom_desktop")) {
                sourceHiddenFuncSpecList.remove("wisdom_desktop");
            }
            if (sourceShowFuncSpecList.contains("wisdom_desktop")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("wisdom_desktop"));
            }
            resetFunctionIfUsed("wisdom_desktop");
        }
        if (!VersionUtils.isScanTranslateSupported(context)) {
            if (sourceHiddenFuncSpecList.contains("scan_translation")) {
                sourceHiddenFuncSpecList.remove("scan_translation");
            }
            if (sourceShowFuncSpecList.contains("scan_translation")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("scan_translation"));
            }
            resetFunctionIfUsed("scan_translation");
        }
        if (!VersionUtils.isScanDocSupported(context)) {
            if (sourceHiddenFuncSpecList.contains("scan_file")) {
                sourceHiddenFuncSpecList.remove("scan_file");
            }
            if (sourceShowFuncSpecList.contains("scan_file")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("scan_file"));
            }
            resetFunctionIfUsed("scan_file");
        }
        if (!VersionUtils.isScanObjectSupported(context)) {
            if (sourceHiddenFuncSpecList.contains("scan_identify")) {
                sourceHiddenFuncSpecList.remove("scan_identify");
            }
            if (sourceShowFuncSpecList.contains("scan_identify")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("scan_identify"));
            }
            resetFunctionIfUsed("scan_identify");
        }
        // A car mode status of -1 removes driving_mode. Any other value keeps it.
        if (-1 == VersionUtils.getCarModeStatus(FloatingBallApplication.getInstance())) {
            if (sourceHiddenFuncSpecList.contains("driving_mode")) {
                sourceHiddenFuncSpecList.remove("driving_mode");
            }
            if (sourceShowFuncSpecList.contains("driving_mode")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("driving_mode"));
            }
            resetFunctionIfUsed("driving_mode");
        }
        if (!VersionUtils.isSuperResolutionSupported()) {
            if (sourceHiddenFuncSpecList.contains("super_resolution")) {
                sourceHiddenFuncSpecList.remove("super_resolution");
            }
            if (sourceShowFuncSpecList.contains("super_resolution")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("super_resolution"));
            }
            resetFunctionIfUsed("super_resolution");
        }
        // Unlike the other checks, this one removes control_center when it returns true.
        if (VersionUtils.isUpslideMergedSupported(FloatingBallApplication.getInstance())) {
            if (sourceHiddenFuncSpecList.contains("control_center")) {
                sourceHiddenFuncSpecList.remove("control_center");
            }
            if (sourceShowFuncSpecList.contains("control_center")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("control_center"));
            }
            resetFunctionIfUsed("control_center");
        }
        if (!VersionUtils.isScanFunctionSupported(context.getApplicationContext())) {
            if (sourceHiddenFuncSpecList.contains("vivo_scan")) {
                sourceHiddenFuncSpecList.remove("vivo_scan");
            }
            if (sourceShowFuncSpecList.contains("vivo_scan")) {
                sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf("vivo_scan"));
            }
            resetFunctionIfUsed("vivo_scan");
        }
        // Maps spec names to packages. If the package is installed, its spec is appended to hidden
        // when it is in neither list. If it is not installed, the spec is removed from both lists
        // and unbound from gestures.
        for (String funcName : (Set<String>) FloatingBallConfig.FUNCTION_PACKAGES.keySet()) {
            String pkgName = (String) FloatingBallConfig.FUNCTION_PACKAGES.get(funcName);
            boolean exist = PackageHelper.getInstance(context).isPackageInstalled(context, pkgName);
            if (exist) {
                if (!sourceShowFuncSpecList.contains(funcName) && !sourceHiddenFuncSpecList.contains(funcName)) {
                    sourceHiddenFuncSpecList.add(funcName);
                }
            } else {
                if (sourceHiddenFuncSpecList.contains(funcName)) {
                    sourceHiddenFuncSpecList.remove(funcName);
                }
                if (sourceShowFuncSpecList.contains(funcName)) {
                    sourceShowFuncSpecList.remove(sourceShowFuncSpecList.indexOf(funcName));
                }
                resetFunctionIfUsed(funcName);
            }
        }
        FloatingBallLog.info(TAG, "dealWithItemExistCase >> wechat2Existed = " + hasWechat2AppInMaster);
        FloatingBallLog.info(TAG, "dealWithItemExistCase >> showedFuncSpecList = " + sourceShowFuncSpecList
                + " hiddenFuncSpecList = " + sourceHiddenFuncSpecList);
        // Clears and refills the live lists. saveFunctionOrder below does the same with the same
        // lists and then queues both order strings for writing.
        showedFunctionSpecs.clear();
        hiddenFunctionSpecs.clear();
        allFunctionSpecs.clear();
        showedFunctionSpecs.addAll(sourceShowFuncSpecList);
        hiddenFunctionSpecs.addAll(sourceHiddenFuncSpecList);
        allFunctionSpecs.addAll(showedFunctionSpecs);
        allFunctionSpecs.addAll(hiddenFunctionSpecs);
        saveFunctionOrder(sourceShowFuncSpecList, sourceHiddenFuncSpecList);
        // Writes all six bindings, including any changed by resetFunctionIfUsed. Each write comes
        // back through the observer and reloads its field.
        sendGestureFunction(singleTapFunction, "floating_ball_single_tap_function");
        sendGestureFunction(doubleTapFunction, "floating_ball_double_tap_function");
        sendGestureFunction(longPressFunction, "floating_ball_long_pressed_function");
        sendGestureFunction(pressedUpFunction, "floating_ball_pressed_up_function");
        sendGestureFunction(pressedDownFunction, "floating_ball_pressed_down_function");
        sendGestureFunction(horizontalFunction, "floating_ball_pressed_horizontally_function");
    }
    /**
     * Order matters: loadPressDownFunction compares against doubleTapFunction, so the double tap
     * binding must be loaded first. The skin is not loaded here; only the observer calls loadSkin.
     */
    private void loadAllSettings() {
        loadEnabled();
        loadDoubleTapFunction();
        loadSingleTapFunction();
        loadLongPressFunction();
        loadHorizontalFunction();
        loadPressUpFunction();
        loadPressDownFunction();
        loadIdleViewAlpha();
        loadFunctionOrder();
        loadHiddenFunctionOrder();
        loadHideInFullScreen();
        loadIdleToEdge();
        loadAppOrder();
    }
    /**
     * appOrder must already be loaded. checkAppData parses it again, filters it and queues the
     * result.
     */
    private void loadAppSpecs() {
        showedAppSpecs = (ArrayList) splitToList(appOrder);
        checkAppData();
    }
    /**
     * If the single tap key has never been set (null) and double tap is empty or "none", "none" is
     * written to the double tap key directly, not through bgHandler. The log prints the raw stored
     * value, which may be null.
     */
    private void loadDoubleTapFunction() {
        String tempSingleTap = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_single_tap_function");
        doubleTapFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_double_tap_function");
        String storedDoubleTap = doubleTapFunction;
        if (TextUtils.isEmpty(doubleTapFunction)) {
            doubleTapFunction = "none";
        }
        if ((tempSingleTap == null) && doubleTapFunction.equals("none")) {
            Settings.Secure.putString(context.getContentResolver(), "floating_ball_double_tap_function",
                    "none");
            doubleTapFunction = "none";
        }
        FloatingBallLog.info(TAG, "onDoubleTapFunctionChanged >> doubleTapFunction = " + storedDoubleTap);
        // The follow-up work runs on the main looper after the field has been updated.
        mainHandler.post(new NotifyHeightListenersTask(this));
    }
    /**
     * Normalizes the stored value: 1 or a missing key stays 1, and anything else becomes 0. The
     * result is written back directly. Example: a stored 2 becomes 0, making enableIdleToEdge
     * false.
     */
    private void loadIdleToEdge() {
        int idleToEdge = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_idle_to_edge", 1);
        idleToEdge = (idleToEdge == 1) ? 1 : 0;
        Settings.Secure.putInt(context.getContentResolver(), "floating_ball_idle_to_edge", idleToEdge);
        enableIdleToEdge = idleToEdge != 0;
        FloatingBallLog.info(TAG,
                "onEnableIdleToEdgeChanged >> enableIdleToEdge = " + (idleToEdge != 0));
        mainHandler.post(new NotifyStateListenersTask(this, idleToEdge != 0));
    }
    /**
     * Only a stored 1 enables the ball, and a missing key counts as 0. Enabling also records the
     * current time with SkinGuideHelper.
     */
    private void loadEnabled() {
        ContentResolver contentResolver = context.getContentResolver();
        enabled = Settings.Secure.getInt(contentResolver, "floating_ball_enabled", 0) == 1;
        if (enabled) {
            SkinGuideHelper.getInstance().setLastVisitTime(System.currentTimeMillis());
        }
        FloatingBallLog.info(TAG, "onFloatingBallEnabledChanged >> enable = " + enabled);
        mainHandler.post(new NotifyFlagListenersTask(this, enabled));
    }
    /**
     * If the key is missing, the mode's default list is used and not saved. If the key is present
     * and floating_ball_function_order_reset does not hold "order_reset", completeFunctionOrder
     * may append one entry and the result is saved on the thread pool.
     */
    private void loadFunctionOrder() {
        String tempOrder = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_function_order");
        FloatingBallLog.info(TAG, "onFunctionOrderChanged >> functionOrder = " + tempOrder);
        if (tempOrder == null) {
            tempOrder = StateUtils.getInstance(context).getFunctionList();
        } else if (!"order_reset".equals(Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_function_order_reset"))) {
            tempOrder = completeFunctionOrder(tempOrder);
            ThreadPoolManager.getInstance().execute(new SaveFunctionOrderTask(this, tempOrder));
        }
        // Both tasks are posted after functionOrder is assigned, so they see the new value.
        functionOrder = tempOrder;
        mainHandler.post(new PostFuncDataSetTask(this));
        mainHandler.post(new NotifyLayoutListenersTask(this));
    }
    /**
     * Stored as is, which may be null or empty. refreshFunctionLists treats either case as no
     * stored hidden order.
     */
    private void loadHiddenFunctionOrder() {
        String specs = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_hidden_function_order");
        FloatingBallLog.info(TAG, "onHiddenFunctionSpecsChanged >> hiddenSpecs = " + specs);
        hiddenFunctionOrder = specs;
    }
    private void loadHideInFullScreen() {
        ContentResolver contentResolver = context.getContentResolver();
        // Inverted: a stored 0 (also the default) means hide in full screen, and any other value
        // means stay visible.
        hideInFullScreen = Settings.Secure.getInt(contentResolver, "floating_ball_hide_in_full_screen", 0) == 0;
        FloatingBallLog.info(TAG, "onHideInFullScreenChanged >> enableHide = " + hideInFullScreen);
        mainHandler.post(new NotifyVisibilityListenersTask(this, hideInFullScreen));
    }
    /**
     * An empty or missing value falls back to "back", the same value resetToDefault writes.
     */
    private void loadHorizontalFunction() {
        horizontalFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_pressed_horizontally_function");
        if (TextUtils.isEmpty(horizontalFunction)) {
            horizontalFunction = "back";
        }
        FloatingBallLog.info(TAG, "onHorzontallyTapFunctionChanged >>TapFunction = " + horizontalFunction);
        mainHandler.post(new NotifyModeListenersTask(this));
    }
    private void loadIdleViewAlpha() {
        idleViewAlpha = Settings.Secure.getFloat(context.getContentResolver(),
                "floating_ball_idle_view_alpha", 0.5f);
        FloatingBallLog.info(TAG, "onIdleViewAlphaChanged >> alpha = " + idleViewAlpha);
        mainHandler.post(new NotifyScaleListenersTask(this, idleViewAlpha));
    }
    /**
     * An empty or missing value falls back to "home", the resetToDefault value.
     * resetFunctionIfUsed clears this binding to "none" instead.
     */
    private void loadLongPressFunction() {
        longPressFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_long_pressed_function");
        if (TextUtils.isEmpty(longPressFunction)) {
            longPressFunction = "home";
        }
        FloatingBallLog.info(TAG, "onDoubleTapFunctionChanged >> longPressFunction = " + longPressFunction);
        mainHandler.post(new NotifyFloatListenersTask(this));
    }
    /**
     * A press-down binding equal to the double tap binding is cleared to "none" in memory only;
     * the stored key keeps its value. Example: if both are "a", pressedDownFunction becomes
     * "none".
     */
    private void loadPressDownFunction() {
        pressedDownFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_pressed_down_function");
        if (TextUtils.isEmpty(pressedDownFunction)) {
            pressedDownFunction = "none";
        }
        if (pressedDownFunction.equals(doubleTapFunction)) {
            pressedDownFunction = "none";
        }
        FloatingBallLog.info(TAG, "onPressDownTapFunctionChanged >> TapFunction = " + pressedDownFunction);
        mainHandler.post(new NotifyAlphaListenersTask(this));
    }
    private void loadPressUpFunction() {
        pressedUpFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_pressed_up_function");
        if (TextUtils.isEmpty(pressedUpFunction)) {
            pressedUpFunction = "none";
        }
        FloatingBallLog.info(TAG, "onPressUpTapFunctionChanged >> TapFunction = " + pressedUpFunction);
        mainHandler.post(new NotifyPositionListenersTask(this));
    }
    /**
     * A missing key falls back to VersionUtils.getSpecialAppList(). An empty string is kept, and
     * splitToList turns it into an empty list.
     */
    private void loadAppOrder() {
        String specs = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_shortcut_order");
        FloatingBallLog.info(TAG, "onShowedAppSpecsChanged >> appSpecs = " + specs);
        appOrder = (specs == null) ? VersionUtils.getSpecialAppList() : specs;
    }
    /**
     * An empty or missing value falls back to "open_menu". The log prints the raw stored value.
     */
    private void loadSingleTapFunction() {
        singleTapFunction = Settings.Secure.getString(context.getContentResolver(),
                "floating_ball_single_tap_function");
        String storedSingleTap = singleTapFunction;
        if (TextUtils.isEmpty(singleTapFunction)) {
            singleTapFunction = "open_menu";
        }
        FloatingBallLog.info(TAG, "onSingleTapFunctionChanged >> singleTapFunction = " + storedSingleTap);
        mainHandler.post(new NotifyIconListenersTask(this));
    }
    /**
     * Reached only from the observer. A missing key falls back to "skin_black.skin", and an empty
     * string is passed on unchanged.
     */
    private void loadSkin() {
        String skinName = Settings.Secure.getString(context.getContentResolver(),
                "skinName");
        if (skinName == null) {
            skinName = "skin_black.skin";
        }
        FloatingBallLog.info(TAG, "onSkinChanged >> SkinChanged = " + skinName);
        mainHandler.post(new NotifyNameListenersTask(this, skinName));
    }
    /**
     * Moves each saved rotation to the middle of its edge. For ROTATION_0 and ROTATION_180 the
     * translation becomes half the oriented height; for 90 and 270 it becomes half the oriented
     * width. Example: an oriented height of 2400 gives 1200. The state is saved even when the maps
     * are null.
     */
    private void regulateBallPosition() {
        if (FloatingBallSavedState.translationMap != null && FloatingBallSavedState.alongEdgeMap != null) {
            FloatingBallLog.info(TAG, "after reset, prepare to execute regulateFloatingBallPosition()");
            int halfOrientedHeight = ScreenInfo.getInstance(context).getOrientedHeight() / 2;
            int halfOrientedWidth = ScreenInfo.getInstance(context).getOrientedWidth() / 2;
            for (Integer rotation : (List<Integer>) FloatingBallSavedState.rotations) {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_0, halfOrientedHeight);
                        // alongEdge is 2 for every rotation except ROTATION_90, which gets 0.
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_0, 2);
                        break;
                    case Surface.ROTATION_90:
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_90, halfOrientedWidth);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_90, 0);
                        break;
                    case Surface.ROTATION_180:
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_180, halfOrientedHeight);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_180, 2);
                        break;
                    case Surface.ROTATION_270:
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_270, halfOrientedWidth);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_270, 2);
                        break;
                }
            }
        }
        saveBallStateToDatabase();
    }
    /**
     * Filters the shortcut entries parsed from appOrder and queues the survivors through
     * saveAppOrder. showedAppSpecs is replaced first, then a copy is edited while the original is
     * iterated, so removals never disturb the loop. saveAppOrder then clears and refills
     * showedAppSpecs.
     */
    private void checkAppData() {
        FloatingBallLog.info(TAG, "checkAppData mAppOrder = " + appOrder);
        FloatingBallLog.info(TAG, "checkAppData mShowedAppSpecs = " + showedAppSpecs);
        showedAppSpecs = (ArrayList) splitToList(appOrder);
        ArrayList<String> sourceShowFuncSpecList = new ArrayList<String>(showedAppSpecs);
        PackageHelper packageHelper = PackageHelper.getInstance(context);
        for (String pkgName_pkgType : (ArrayList<String>) showedAppSpecs) {
            // "none" is dropped here because saveAppOrder always puts it back at the front.
            if (pkgName_pkgType.equals("none")) {
                sourceShowFuncSpecList.remove(pkgName_pkgType);
                continue;
            }
            // each entry is "<package>,<type>"
            String pkgName = pkgName_pkgType.split(",")[0];
            // Every entry other than "none" must contain a comma, or index 1 will not exist.
            String pkgType = pkgName_pkgType.split(",")[1];
            // Drops an entry only when its package is not installed and its type is "0". Entries
            // of other types are kept even if the package is missing.
            if (!(packageHelper.isPackageInstalled(context, pkgName) || !"0".equals(pkgType))) {
                sourceShowFuncSpecList.remove(pkgName_pkgType);
                continue;
            }
            // Entries of type "999" are kept only while their package is in the double-app set.
            if (!DoubleAppUtils.isPackageInDoubleApp(pkgName)
                    && "999".equals(pkgType)) {
                sourceShowFuncSpecList.remove(pkgName_pkgType);
            }
        }
        saveAppOrder(sourceShowFuncSpecList);
    }
    /**
     * For the com.tencent.mm package, the function lists are rebuilt. Its two specs are then
     * unbound only when available and isUpgrade are both false. The shortcut entries are rechecked
     * for every package.
     */
    public final void onBusEvent(AppStatusChangedEvent event) {
        if ("com.tencent.mm".equals(event.packageName)) {
            refreshFunctionLists();
            resetWechatFunctions(event.available, event.isUpgrade);
        }
        checkAppData();
    }
    /**
     * Persisting runs on the thread pool, not on bgHandler.
     */
    public void saveBallStateToDatabase() {
        FloatingBallLog.info(TAG, "prepare to saveBallStateFromMapToDatabase");
        ThreadPoolManager.getInstance().execute(new SaveBallStateTask(this));
    }
    /**
     * Splits on ";" into a new mutable ArrayList; null or empty input gives an empty list.
     * String.split drops trailing empty strings: "a;b;" gives [a, b], while "a;;b" gives [a, "",
     * b].
     */
    public static List splitToList(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList();
        } else {
            ArrayList funcList = new ArrayList();
            try {
                Collections.addAll(funcList, str.split(";"));
                return funcList;
            } catch (PatternSyntaxException e) {
                return new ArrayList();
            }
        }
    }
    /**
     * Clears every gesture field bound to f: single tap falls back to "open_menu", and the others
     * fall back to "none". Only fields change, so callers must persist them. A null or empty f is
     * ignored.
     */
    private void resetFunctionIfUsed(String f) {
        if (TextUtils.isEmpty(f)) {
            return;
        }
        if (TextUtils.equals(f, doubleTapFunction)) {
            doubleTapFunction = "none";
        }
        if (TextUtils.equals(f, singleTapFunction)) {
            singleTapFunction = "open_menu";
        }
        if (TextUtils.equals(f, longPressFunction)) {
            longPressFunction = "none";
        }
        if (TextUtils.equals(f, pressedUpFunction)) {
            pressedUpFunction = "none";
        }
        if (TextUtils.equals(f, pressedDownFunction)) {
            pressedDownFunction = "none";
        }
        if (TextUtils.equals(f, horizontalFunction)) {
            horizontalFunction = "none";
        }
    }
    /**
     * Appends one entry when the order holds neither "settings" nor "custom_func" and has at most
     * 8 items. The entry is "settings" if split screen is supported, otherwise "custom_func".
     * Example: "a;b;c" becomes "a;b;c;settings" or "a;b;c;custom_func". An 8-item order grows to
     * 9, and a 9-item order is returned unchanged.
     */
    private String completeFunctionOrder(String order) {
        String[] number;
        int len;
        number = order.split(";");
        boolean needAdd = true;
        len = number.length;
        for (String item : number) {
            if ("settings".equals(item)) {
                needAdd = false;
            }
            if ("custom_func".equals(item)) {
                needAdd = false;
            }
        }
        if (len > 8) {
            needAdd = false;
        }
        if (needAdd) {
            if (VersionUtils.isSplitScreenSupported()) {
                order += ";" + "settings";
            } else {
                order += ";" + "custom_func";
            }
        }
        FloatingBallLog.debug(TAG, "reset function order : " + order);
        return order;
    }
    /**
     * Restores a new saved state on each call; nothing is cached here.
     */
    public FloatingBallSavedState getPositionHelper() {
        return FloatingBallSavedState.restore(context);
    }
    /**
     * Reverses the constructor. It unregisters the observer and the event bus, quits the
     * background thread once messages already due are handled, and empties the listeners. It also
     * clears the singleton so getInstance builds a new one.
     */
    public void release() {
        context.getContentResolver().unregisterContentObserver(settingsObserver);
        EventBus.getDefault().unregister(this);
        if (bgThread != null) {
            bgThread.quitSafely();
            FloatingBallLog.info(TAG, "HandlerThread has quitSafely");
        }
        if (listeners != null) {
            listeners.clear();
        }
        sInstance = null;
    }
    public String getFunctionOrder() {
        return functionOrder;
    }
    public String getHiddenFunctionOrder() {
        return hiddenFunctionOrder;
    }
    /**
     * Returns the live list, which refreshFunctionLists and saveFunctionOrder clear and refill in
     * place.
     */
    public ArrayList getHiddenFunctionSpecs() {
        return hiddenFunctionSpecs;
    }
    public String getHorizontalFunction() {
        return horizontalFunction;
    }
    public float getIdleViewAlpha() {
        return idleViewAlpha;
    }
    public String getLongPressFunction() {
        return longPressFunction;
    }
    public String getPressDownFunction() {
        return pressedDownFunction;
    }

    public String getPressUpFunction() {
        return pressedUpFunction;
    }
    /**
     * Counts the ";"-separated items: "none;a,0" gives 2. An empty string gives 1, because split
     * returns a single empty item.
     */
    public int getAppOrderCount(){
        if(appOrder == null){
            return 0;
        }
        return appOrder.split(";").length;
    }
    /**
     * Returns the current list object. checkAppData and loadAppSpecs replace it, so a reference
     * kept by a caller can go stale.
     */
    public ArrayList getShowedAppSpecs() {
        return showedAppSpecs;
    }
    /**
     * Counts items the same way as getAppOrderCount, but over functionOrder.
     */
    public int getFunctionOrderCount(){
        if(functionOrder == null){
            return 0;
        }
        return functionOrder.split(";").length;
    }
    public ArrayList getShowedFunctionSpecs() {
        return showedFunctionSpecs;
    }
    public String getSingleTapFunction() {
        return singleTapFunction;
    }
    public boolean isIdleToEdge() {
        return enableIdleToEdge;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isHideInFullScreen() {
        return hideInFullScreen;
    }

    /**
     * Loads every setting, rebuilds the function lists from them, then filters the app order. Each
     * step reads fields set by the step before.
     */
    public void reload() {
        loadAllSettings();
        refreshFunctionLists();
        loadAppSpecs();
    }
    /**
     * Queues default values for every setting and also assigns the defaults to the fields, so
     * getters return them before the writes come back through the observer. It then rebuilds both
     * lists and broadcasts FLOATING_BALL_RESET to this package only.
     */
    public void resetToDefault() {
        FloatingBallLog.info(TAG, "resetToDefault");
        // The ball position is reset only when isSkinInList() is false.
        if(!VersionUtils.isSkinInList()){
            regulateBallPosition();
        }
        sendGestureFunction("open_menu", "floating_ball_single_tap_function");
        sendGestureFunction("none", "floating_ball_double_tap_function");
        sendGestureFunction("home", "floating_ball_long_pressed_function");
        sendGestureFunction("back", "floating_ball_pressed_horizontally_function");
        sendGestureFunction("none", "floating_ball_pressed_up_function");
        sendGestureFunction("none", "floating_ball_pressed_down_function");
        idleViewAlpha = 0.5f;
        sendIdleViewAlpha(idleViewAlpha);
        sendSkinMessage("skin_black.skin");
        // 0 is the stored value for hiding in full screen, matching hideInFullScreen = true below.
        sendHideInFullScreen(0);
        sendIdleToEdge(1);
        doubleTapFunction = "none";
        singleTapFunction = "open_menu";
        longPressFunction = "home";
        pressedUpFunction = "none";
        pressedDownFunction = "none";
        horizontalFunction = "back";
        hideInFullScreen = true;
        enableIdleToEdge = true;
        functionOrder = StateUtils.getInstance(context).getFunctionList();
        sendFunctionOrder(functionOrder);
        // An empty hidden order makes refreshFunctionLists recompute hidden as the mode list minus
        // the shown specs.
        hiddenFunctionOrder = "";
        sendHiddenFunctionOrder(hiddenFunctionOrder);
        appOrder = VersionUtils.getSpecialAppList();
        sendAppOrder(appOrder);
        // checkAppData reads the appOrder just assigned, not the stored key, which may not be
        // written yet.
        checkAppData();
        refreshFunctionLists();
        Intent intent = new Intent("vivo.intent.action.FLOATING_BALL_RESET");
        // setPackage limits the broadcast to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    /**
     * Creates the instance lazily with double-checked locking. The volatile field lets the
     * unlocked first read see a complete object. FloatingBallManager.class serves as the lock.
     */
    public static FloatingBallConfiguration getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FloatingBallManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatingBallConfiguration(context);
                }
            }
        }
        return sInstance;
    }
    /**
     * Like the other send methods, this only queues a message; ConfigHandler does the put on the
     * background thread.
     */
    private void sendSkinMessage(String skinName) {
        Message msg = Message.obtain();
        msg.what = MSG_SKIN_CHANGED;
        msg.obj = skinName;
        bgHandler.sendMessage(msg);
    }
    /**
     * Reports a failed Settings write as a stats event, passing the key or value as the reason.
     */
    private void reportError(String reason) {
        StatsManager.getInstance().reportEventWithExtra(2, 1,
                "10033_6", "10033_6_1", reason);
    }
    /**
     * Uses a newly created default state and ignores any saved position.
     */
    public Point getDefaultBallPosition(int angle) {
        FloatingBallSavedState savedState = FloatingBallSavedState.createDefault(context);
        return savedState.translateForRotation(context, angle);
    }
    public void sendFunctionOrder(String functionOrder) {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_FUNCTION_ORDER;
        msg.obj = functionOrder;
        bgHandler.sendMessage(msg);
    }
    /**
     * Only packages matched by PACKAGE_WHITELIST.contains trigger a rebuild. The shortcut list is
     * not rechecked when a package is added.
     */
    public final void onBusEvent(PackageAddedEvent event) {
        if (FloatingBallConfig.PACKAGE_WHITELIST.contains(event.packageName)) {
            FloatingBallLog.info(TAG, "PackageAddedEvent add packageName ==> " + event.packageName);
            refreshFunctionLists();
        }
    }
    public void sendHideInFullScreen(int enable) {
        Message msg = Message.obtain();
        msg.what = MSG_HIDE_IN_FULL_SCREEN;
        msg.arg1 = enable;
        bgHandler.sendMessage(msg);
    }
    public String getDoubleTapFunction() {
        return doubleTapFunction;
    }
    /**
     * Removing com.android.notes clears floating_ball_note_name. The observer ignores the empty
     * title, so no TitleChangedEvent is sent.
     */
    public final void onBusEvent(PackageRemovedEvent event) {
        if("com.android.notes".equals(event.packageName)) {
            Settings.Secure.putString(context.getContentResolver(), "floating_ball_note_name", "");
        }
        if (FloatingBallConfig.PACKAGE_WHITELIST.contains(event.packageName)) {
            FloatingBallLog.info(TAG, "PackageRemovedEvent remove packageName ==> " + event.packageName);
            refreshFunctionLists();
        }
        FloatingBallLog.info(TAG, "PackageRemovedEvent mShowedAppSpecs = " + showedAppSpecs);
        checkAppData();
    }
    /**
     * Filters the shortcut entries first, then rebuilds the function lists.
     */
    public void refresh() {
        checkAppData();
        refreshFunctionLists();
    }
    public void removeListener(FloatingBallListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    public ArrayList getAllFunctionSpecs() {
        return allFunctionSpecs;
    }

    /**
     * Acts only when both flags are false. Then every gesture bound to wechat_pay_2 or
     * wechat_scan_2, single tap included, is written as "none" through bgHandler. The fields
     * change when those writes return through the observer.
     */
    private void resetWechatFunctions(boolean showedInMaster, boolean hiddenInMaster) {
        if (!(showedInMaster || hiddenInMaster)) {

            if (doubleTapFunction.equals("wechat_pay_2")
                    || doubleTapFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_double_tap_function");
            }
            if (singleTapFunction.equals("wechat_pay_2")
                    || singleTapFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_single_tap_function");
            }
            if (longPressFunction.equals("wechat_pay_2")
                    || longPressFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_long_pressed_function");
            }
            if (horizontalFunction.equals("wechat_pay_2")
                    || horizontalFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_pressed_horizontally_function");
            }
            if (pressedUpFunction.equals("wechat_pay_2")
                    || pressedUpFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_pressed_up_function");
            }
            if (pressedDownFunction.equals("wechat_pay_2")
                    || pressedDownFunction.equals("wechat_scan_2")) {
                sendGestureFunction("none", "floating_ball_pressed_down_function");
            }
        }
    }
    /**
     * Queues the enabled flag. ConfigHandler writes the int exactly as given.
     */
    public void sendEnabled(int enabled) {
        Message msg = Message.obtain();
        msg.what = MSG_FLOATING_BALL_ENABLED_CHANGED;
        msg.arg1 = enabled;
        bgHandler.sendMessage(msg);
    }
    public void sendHiddenFunctionOrder(String functionSpecs) {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_HIDDEN_FUNCTION_SPECS;
        msg.obj = functionSpecs;
        bgHandler.sendMessage(msg);
    }
    public void sendIdleToEdge(int enabled) {
        Message msg = Message.obtain();
        msg.what = MSG_IDLE_TO_EDGE;
        msg.arg1 = enabled;
        bgHandler.sendMessage(msg);
    }
    public final void onBusEvent(PackageRepalcedEvent event) {
        if (FloatingBallConfig.PACKAGE_WHITELIST.contains(event.packageName)) {
            FloatingBallLog.info(TAG, "PackageRepalcedEvent repalce package ==>" + event.packageName);
            refreshFunctionLists();
        }
    }
    public List getListeners() {
        return listeners;
    }
    /**
     * Restores the saved state on each call and maps it to the given rotation.
     */
    public Point getBallPosition(int angle) {
        FloatingBallSavedState savedState = FloatingBallSavedState.restore(context);
        return savedState.translateForRotation(context, angle);
    }
    /**
     * Updates the shared static maps directly, so translationMap and alongEdgeMap must be
     * non-null. The given orientation also becomes the default rotation, and the state is then
     * persisted on the thread pool.
     */
    public void saveBallPosition(int orientation, int alongEdge, int translate) {
        FloatingBallSavedState.defaultRotation = orientation;
        FloatingBallSavedState.translationMap.put(orientation, translate);
        FloatingBallSavedState.alongEdgeMap.put(orientation, alongEdge);
        FloatingBallLog.info(TAG, String.format("saveFloatingBallPosition->rotation:%s,alongEdge:%s,translation:%s",
                orientation, alongEdge, translate));
        saveBallStateToDatabase();
    }
    /**
     * Replaces the live lists and queues both orders joined by ";". Example: [a, b, c] gives
     * "a;b;c". An empty hidden list gives "", which later makes refreshFunctionLists recompute the
     * hidden list.
     */
    public void saveFunctionOrder(List<String> showFuncList, List<String> hiddenFuncList) {
        showedFunctionSpecs.clear();
        hiddenFunctionSpecs.clear();
        showedFunctionSpecs.addAll(showFuncList);
        hiddenFunctionSpecs.addAll(hiddenFuncList);
        allFunctionSpecs.clear();
        allFunctionSpecs.addAll(showedFunctionSpecs);
        allFunctionSpecs.addAll(hiddenFunctionSpecs);
        int size = showFuncList.size();
        StringBuilder showedSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            showedSb.append(showFuncList.get(i));
            if (i != size - 1) {
                showedSb.append(";");
            }
        }
        sendFunctionOrder(showedSb.toString());
        size = hiddenFuncList.size();
        StringBuilder hiddenSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            hiddenSb.append(hiddenFuncList.get(i));
            if (i != size - 1) {
                hiddenSb.append(";");
            }
        }
        sendHiddenFunctionOrder(hiddenSb.toString());
        FloatingBallLog.info(TAG, "saveFloatingBallFunctionOrder >> showedSb = " + showedSb);
        FloatingBallLog.info(TAG, "saveFloatingBallFunctionOrder >> hiddenSb = " + hiddenSb);
    }
    /**
     * Writes the entries with "none" always first and duplicates dropped. Example: [a,0; b,1; a,0]
     * gives "none;a,0;b,1". showedAppSpecs is rebuilt in place from specs, so specs must not be
     * that same list.
     */
    public void saveAppOrder(List<String> specs) {
        showedAppSpecs.clear();
        showedAppSpecs.add("none");
        for (String str : specs) {
            if (!showedAppSpecs.contains(str)) {
                showedAppSpecs.add(str);
            }
        }
        int size = showedAppSpecs.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(showedAppSpecs.get(i));
            if (i != size - 1) {
                sb.append(";");
            }
        }
        sendAppOrder(sb.toString());
        FloatingBallLog.info(TAG, "saveFloatingBallAppOrder >> mShowedAppSpecs = " + showedAppSpecs);
    }
    /**
     * With an empty key no Bundle is attached. getData() then returns an empty Bundle, and
     * ConfigHandler writes nothing.
     */
    public void sendGestureFunction(String function, String key) {
        Message msg = Message.obtain();
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_gesture", key);
            msg.setData(bundle);
        }
        msg.what = MSG_VALUE_FUNCTION_CHANGE;
        msg.obj = function;
        bgHandler.sendMessage(msg);
    }
    /**
     * The float is boxed into msg.obj, and ConfigHandler unboxes it.
     */
    public void sendIdleViewAlpha(float alpha) {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_IDLE_VIEW_ALPHA;
        msg.obj = alpha;
        bgHandler.sendMessage(msg);
    }
    public void sendAppOrder(String appSpecs) {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_APP_ORDER;
        msg.obj = appSpecs;
        bgHandler.sendMessage(msg);
    }
    /**
     * Ignores a listener that is already present, so each one is held only once.
     */
    public void addListener(FloatingBallListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    /**
     * Callbacks, one per configuration setting, implemented by the objects held in listeners.
     */
    public interface FloatingBallListener {
        void onDoubleTapFunctionChanged(String function);

        void onFloatingBallEnabledChanged(boolean enableState);

        void onEnableIdleToEdgeChanged(boolean enableState);

        void onFunctionOrderChanged(String functionOrder);

        void onSkinChanged(String skinName);

        void onPressedHorizontallyFunctionChanged(String function);

        void onHideInFullScreenChanged(boolean enableHideInFullScreen);

        void onIdleViewAlphaChanged(float alpha);

        void onLongPressFunctionChanged(String function);

        void onPressedDownFunctionChanged(String function);

        void onPressedUpFunctionChanged(String function);

        void onSingleTapFunctionChanged(String function);
    }

    /**
     * Routes each change to the loader for its key by comparing the full URI. The platform calls
     * onChange(boolean, Uri) with the changed URI; a null URI is ignored.
     */
    private class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (uri == null) {
                return;
            }
            if (uri.equals(Settings.Secure.getUriFor("floating_ball_enabled"))) {
                loadEnabled();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_single_tap_function"))) {
                loadSingleTapFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_double_tap_function"))) {
                loadDoubleTapFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_long_pressed_function"))) {
                loadLongPressFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_pressed_horizontally_function"))) {
                loadHorizontalFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_pressed_up_function"))) {
                loadPressUpFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_pressed_down_function"))) {
                loadPressDownFunction();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_idle_view_alpha"))) {
                loadIdleViewAlpha();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_function_order"))) {
                loadFunctionOrder();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_hidden_function_order"))) {
                loadHiddenFunctionOrder();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_hide_in_full_screen"))) {
                loadHideInFullScreen();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_shortcut_order"))) {
                loadAppOrder();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_idle_to_edge"))) {
                loadIdleToEdge();
            } else if (uri.equals(Settings.Secure.getUriFor("skinName"))) {
                loadSkin();
            } else if (uri.equals(Settings.Secure.getUriFor("floating_ball_note_name"))) {
                // A non-empty title is forwarded as a TitleChangedEvent for com.android.notes. An
                // empty one, such as the value written on package removal, is dropped.
                String title = Settings.Secure.getString(
                        context.getContentResolver(), "floating_ball_note_name"
                );
                if (!TextUtils.isEmpty(title)) {
                    EventBus.getDefault().send(new TitleChangedEvent("com.android.notes", title));
                }
            }
        }
    }

    /**
     * Runs on the floating_ball_config thread, so the Settings writes queued by the send methods
     * happen there one at a time, in queue order.
     */
    class ConfigHandler extends Handler {

        public ConfigHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FLOATING_BALL_ENABLED_CHANGED:
                    int enabled = msg.arg1;
                    // When putInt returns false, a stats event is reported whose id depends on
                    // whether 1 or 0 was being written.
                    if (!Settings.Secure.putInt(context.getContentResolver(), "floating_ball_enabled",
                            enabled)) {
                        if (enabled == 1) {
                            StatsManager.getInstance().reportEvent(1, 1,
                                    "10033_1", "10033_1_1");
                        } else if (enabled == 0) {
                            StatsManager.getInstance().reportEvent(1, 1,
                                    "10033_1", "10033_1_2");
                        }
                    }
                    break;
                case MSG_VALUE_FUNCTION_CHANGE:
                    String function = (String) msg.obj;
                    String key = msg.getData().getString("key_gesture");
                    // Messages without a key, which come from sendGestureFunction called with an
                    // empty key, are dropped.
                    if (!TextUtils.isEmpty(key)) {
                        if (!Settings.Secure.putString(context.getContentResolver(), key, function)) {
                            reportError(key);
                        }
                    }
                    break;
                case MSG_UPDATE_IDLE_VIEW_ALPHA:
                    float alpha = (float) msg.obj;
                    if (!Settings.Secure.putFloat(context.getContentResolver(), "floating_ball_idle_view_alpha",
                            alpha)) {
                        reportError("idleAlpha");
                    }
                    break;
                case MSG_UPDATE_FUNCTION_ORDER:
                    String functionOrder = (String) msg.obj;
                    // The observer then calls loadFunctionOrder, which reads this value back.
                    Settings.Secure.putString(context.getContentResolver(), "floating_ball_function_order",
                            functionOrder);
                    break;
                case MSG_UPDATE_HIDDEN_FUNCTION_SPECS:
                    String hiddenFunctionSpecs = (String) msg.obj;
                    Settings.Secure.putString(context.getContentResolver(),
                            "floating_ball_hidden_function_order", hiddenFunctionSpecs);
                    break;
                case MSG_HIDE_IN_FULL_SCREEN:
                    int enable = msg.arg1;
                    if (!Settings.Secure.putInt(context.getContentResolver(), "floating_ball_hide_in_full_screen",
                            enable)) {
                        reportError(Integer.toString(enable));
                    }
                    break;
                case MSG_UPDATE_APP_ORDER:
                    String appOrder = (String) msg.obj;
                    if (!Settings.Secure.putString(context.getContentResolver(), "floating_ball_shortcut_order",
                            appOrder)) {
                        reportError("appOrder");
                    }
                    // Posted whether or not the write succeeded. Here, this refers to the
                    // ConfigHandler, not the configuration.
                    mainHandler.post(new PostAppDataSetTask(this));
                    break;
                case MSG_IDLE_TO_EDGE:
                    int idleToEdge = msg.arg1;
                    if (!Settings.Secure.putInt(context.getContentResolver(),
                            "floating_ball_idle_to_edge", idleToEdge)) {
                        reportError(Integer.toString(idleToEdge));
                    }
                    break;
                case MSG_SKIN_CHANGED:
                    String skin = (String) msg.obj;
                    if (!Settings.Secure.putString(context.getContentResolver(), "skinName", skin)) {
                        reportError(skin);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}

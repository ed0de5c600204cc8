/*
 * Base type for every floating-ball function. create maps a spec string to a concrete subclass,
 * and that subclass inherits the click handling, the observable display state and the event-bus
 * helpers defined here. A tap runs onClick, which reports statistics, calls triggerAction and then
 * posts a ClickToolOrAppFunctionEvent; a double tap skips the report, and a long press skips the
 * action. Each instance owns one FunctionState: subclasses build a fresh FunctionState and pass it
 * to applyState, which copies it into the shared one and pushes it to every registered
 * StateListener. register and unregister attach the instance to the EventBus, so the subclasses'
 * onBusEvent methods receive events only in between.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.multidisplay.MultiDisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.ClickToolOrAppFunctionEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.events.ToggleNotificationEvent;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.VersionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseFunction {
    /**
     * Specs for which triggerAction does not send ToggleNotificationEvent, even when
     * FunctionManager.extraFlag is set; toggleNotification ignores this list.
     */
    private static final List excludedSpecs = Arrays.asList("screenshot", "screen_recorder", "lock_screen", "volume_up", "volume_down", "flashlight", "silent_mode", "speed_up", "notification", "vtouch");
    protected String focusedPackage;
    /**
     * Reflected (String, int) lookup on ApplicationPackageManager; hiddenAppMethodFallback holds
     * the (String) variant and is looked up only when this one is missing.
     */
    private Method hiddenAppMethod;
    private Method hiddenAppMethodFallback;
    /**
     * Holds no duplicates, because addListener checks contains first; applyState notifies in
     * insertion order.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * The one object handed to every listener; applyState overwrites its fields in place, so a
     * listener that keeps the reference sees later changes too.
     */
    protected BaseFunction.FunctionState state = new BaseFunction.FunctionState();
    protected Context context;
    protected String spec;
    protected boolean forbidden = false;
    protected boolean initialized = false;
    protected boolean selected = false;
    protected Resources resources;
    protected boolean superPowerSaving;
    protected boolean ready;
    protected boolean hidden;
    private MultiDisplayManager displayManager;
    protected Handler mainHandler;
    /**
     * Filled by refreshDisplayInfo for change_screen reports and stays 0 until then.
     */
    protected int displayId = 0;

    /**
     * Picks the subclass by exact spec string and passes the same spec on. An unknown spec returns
     * null, so callers must check the result, and a null spec throws NullPointerException from the
     * string switch.
     */
    public static BaseFunction create(Context context, String spec) {
        switch (spec) {
            case "back":
                return new BackFunction(context, spec);
            case "recent":
                return new RecentFunction(context, spec);
            case "home":
                return new HomeFunction(context, spec);
            case "notification":
                return new NotificationFunction(context, spec);
            case "screenshot":
                return new ScreenshotFunction(context, spec);
            case "lock_screen":
                return new LockScreenFunction(context, spec);
            case "vivo_scan":
                return new VivoScanFunction(context, spec);
            case "change_screen":
                return new SettingsFunction2(context, spec);
            case "multi_screen_settings":
                return new MultiScreenSettingsFunction(context, spec);
            case "control_center":
                return new ControlCenterFunction2(context, spec);
            case "volume_up":
                return new VolumeDownFunction(context, spec);
            case "volume_down":
                return new VolumeUpFunction(context, spec);
            case "silent_mode":
                return new SilentModeFunction(context, spec);
            case "speed_up":
                return new SpeedUpFunction(context, spec);
            case "flashlight":
                return new FlashlightFunction(context, spec);
            case "split_screen":
                return new SplitScreenFunction(context, spec);
            case "wechat_scan":
                return new WechatScanFunction(context, spec);
            case "wechat_pay":
                return new WechatPayFunction(context, spec);
            case "alipay_scan":
                return new AlipayScanFunction(context, spec);
            case "alipay":
                return new AlipayFunction(context, spec);
            case "wechat_scan_2":
                return new WechatScanIIFunction(context, spec);
            case "wechat_pay_2":
                return new WechatPayIIFunction(context, spec);
            case "settings":
                return new SettingsFunction(context, spec);
            case "global_search":
                return new ControlCenterFunction(context, spec);
            case "sound_recorder":
                return new SoundRecorderFunction(context, spec);
            case "screen_recorder":
                return new ScreenRecordFunction(context, spec);
            case "vivo_note":
                return new NoteFunction(context, spec);
            case "caculator":
                return new CalculatorFunction(context, spec);
            case "custom_func":
                return new CustomMenuFunction(context, spec);
            case "driving_mode":
                return new DrivingModeFunction(context, spec);
            case "note_bill":
                return new NotesBillFunction(context, spec);
            case "file_transfer":
                return new RecentFileFunction(context, spec);
            case "scan_file":
                return new ScanFileFunction(context, spec);
            case "scan_identify":
                return new ScanIdentifyFunction(context, spec);
            case "scan_translation":
                return new ScanTranslationFunction(context, spec);
            case "wisdom_collection":
                return new WisdomCollectionFunction(context, spec);
            case "wisdom_desktop":
                return new WisdomDesktopFunction(context, spec);
            case "vtouch":
                return new VtouchFunction(context, spec);
            case "super_resolution":
                return new SuperResolutionFunction(context, spec);

            default:
                return null;
        }
    }

    /**
     * The icon is set only when FloatingBallConfig.FUNCTION_ICON_RES_SMALL has an entry for spec,
     * otherwise it stays null. Power saving is captured once from FunctionManager.powerSaving, and
     * subclasses that handle SuperPowerSavingEvent keep it current afterwards.
     */
    protected BaseFunction(Context context, String spec) {
        this.context = context;
        this.spec = spec;
        this.resources = context.getResources();
        this.mainHandler = new Handler(Looper.getMainLooper());

        Resources resources = context.getResources();
        if (FloatingBallConfig.FUNCTION_ICON_RES_SMALL.get(spec) != null) {
            state.icon = resources.getDrawable((Integer) FloatingBallConfig.FUNCTION_ICON_RES_SMALL.get(spec), null);
        }
        state.title = resources.getString(FloatingBallUtils.getDrawableResId(context, spec));
        state.alpha = -1;
        // No listener can be registered yet, so this call notifies nobody; addListener hands the
        // state over later.
        this.applyState(state);
        this.superPowerSaving = FunctionManager.powerSaving;
        this.ready = true;
        this.hidden = false;
    }

    /**
     * reportClick calls this only for change_screen and only while focusedPackage is null, so
     * later reports reuse the first focused display id and top package.
     */
    private void refreshDisplayInfo() {
        FloatingBallLog.info("Function", "get changeScreen function buried point");
        displayManager = context.getSystemService(MultiDisplayManager.class);
        displayId = displayManager.getFocusedDisplayId();
        focusedPackage = VersionUtils.getTopPackageName();
    }


    /**
     * Resolves the lookup again on every call. It returns true when the (String, int) method
     * exists, or when that one is missing but the (String) fallback exists. It returns false only
     * when neither can be found, including when the class itself cannot be loaded.
     */
    private boolean initHiddenAppMethods() {
        boolean f = false;

        try{
            Class<?> c = Class.forName("android.app.ApplicationPackageManager");
            Class[] methodParams = {String.class, Integer.TYPE};
            Method method = c.getDeclaredMethod("getVHiddenApplicaiton", methodParams);
            hiddenAppMethod = method;
        }catch (Exception e){
            FloatingBallLog.error("Function", " UserMethod error, e = " + e);
        }
        // fall back to the single-argument variant when the two-argument one is missing
        try {
            Class<?> c = Class.forName("android.app.ApplicationPackageManager");
            Class[] methodParams = {String.class};
            if (hiddenAppMethod == null) {
                Method method = c.getDeclaredMethod("getVHiddenApplicaiton", methodParams);
                hiddenAppMethodFallback = method;
            }
            f = true;
        } catch (Exception e) {
            FloatingBallLog.error("Function", "Method error, e = " + e);
        }
        return f;
    }

    /**
     * Posted last in onClick, onDoubleClick and onLongClick, after any report and action.
     */
    private void postClickEvent(){
        EventBus.getDefault().post(new ClickToolOrAppFunctionEvent());
    }

    public void unregisterListener(BaseFunction.StateListener l) {
        listeners.remove(l);
    }

    /**
     * Sends ToggleControlCenterEvent only while FunctionManager.upslideVisible is set; otherwise
     * it does nothing.
     */
    protected void toggleControlCenter(){
        if  (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
    }

    /**
     * Same as toggleFloatingBall with no follow-up runnable.
     */
    protected void closeFloatingBall() {
        toggleFloatingBall(null);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs the action and posts the click event, but unlike onClick it sends no statistics report.
     */
    public void onDoubleClick(){
        FloatingBallLog.info("Function", "doubleClick >> mSpec = " + spec);
        triggerAction();
        postClickEvent();
    }

    public void onTouchEnd() {
        FloatingBallLog.info("Function", "endTouchEvent >> mSpec = " + spec);
    }

    /**
     * The base action is only the notification toggle described at excludedSpecs. The subclasses
     * here override this and call super first, so that toggle happens even when their own
     * forbidden or power-saving checks then return early.
     */
    protected void triggerAction() {
        if (FunctionManager.extraFlag && !excludedSpecs.contains(spec)) {
            EventBus.getDefault().send(new ToggleNotificationEvent());
        }
    }

    public String getSpec() {
        return spec;
    }

    public void register(){
        EventBus.getDefault().register(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isForbidden() {
        return this.forbidden;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Reports with op "1" and posts the click event without running triggerAction.
     */
    public void onLongClick(){
        FloatingBallLog.info("Function", "longClick >> mSpec = " + spec);
        reportClick(false);
        postClickEvent();
    }

    /**
     * Re-reads only the title from the current resources and notifies listeners; icon, tint and
     * alpha keep their values because state is applied onto itself.
     */
    public void refreshTitle(){
        Resources resources = context.getResources();
        state.title = resources.getString(FloatingBallUtils.getDrawableResId(context, spec));
        applyState(state);
    }

    public void showInfoToast(){
        Toast.makeText(context, R.string.function_info_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the other toasts, this one goes through FloatingBallUtils.showToast instead of
     * Toast.makeText.
     */
    public void showHintToast(){
        FloatingBallUtils.showToast(context, R.string.function_hint_toast, Toast.LENGTH_SHORT);
    }

    public void showWarningToast(){
        Toast.makeText(context, R.string.function_warn_toast, Toast.LENGTH_SHORT).show();
    }

    public void showPowerSavingToast() {
        Toast.makeText(context,R.string.power_saving_mode_notification_toast_msg_new,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends ToggleNotificationEvent whenever FunctionManager.extraFlag is set, whatever the spec.
     */
    protected void toggleNotification(){
        if (FunctionManager.extraFlag) {
            EventBus.getDefault().send(new ToggleNotificationEvent());
        }
    }

    /**
     * Starts at 1 and keeps that value unless a reflected call succeeds. It prefers the (String,
     * int) method with pkn and i, and otherwise uses the (String) fallback with pkn only, so i is
     * ignored on that path. Any exception from invoke, including a null result failing the int
     * cast, leaves the 1.
     */
    private int getHiddenAppState(String pkn, int i) {
        int state = 1;
        if (!initHiddenAppMethods()) return state;

        try {
            Method method;
            PackageManager pm = context.getPackageManager();
            if (hiddenAppMethod != null) {
                method = hiddenAppMethod;
                state = (int)method.invoke(pm, pkn, i);
            } else if (hiddenAppMethodFallback != null) {
                method = hiddenAppMethodFallback;
                state = (int)method.invoke(pm, pkn);
            }
        } catch(Exception e) {
            FloatingBallLog.error("Function", "getHiddenAppState error, e = " + e);
        }

        return state;
    }

    /**
     * SettingsFunction and ScreenshotFunction pass their launch runnables through here with the
     * event.
     */
    protected void toggleFloatingBall(Runnable runnable) {
        EventBus.getDefault().post(new ToggleFloatingBallEvent(false, runnable));
    }

    /**
     * A listener already present is ignored. A new one immediately receives the current state, so
     * it does not wait for the next applyState.
     */
    public void addListener(BaseFunction.StateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
            l.onStateChanged(state);
        }
    }

    /**
     * The order is: report with op "0", then triggerAction, then the click event.
     */
    public void onClick(){
        FloatingBallLog.info("Function", "click >> mSpec = " + spec);
        reportClick(true);
        triggerAction();
        postClickEvent();
    }

    /**
     * True only when the lookup yields 2, so the default 1 returned on any failure reads as not
     * hidden.
     */
    protected boolean isHiddenAppState(String pkn, int i) {
        if (getHiddenAppState(pkn, i) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Copies the fields into the shared state, then calls onStateChanged on every listener with
     * that shared object, not with paramFunctionState.
     */
    protected void applyState(BaseFunction.FunctionState paramFunctionState) {
        state.copyFrom(paramFunctionState);
        ArrayList localArrayList;
        if (listeners != null) {
            localArrayList = listeners;
            Iterator localArrayListIterator = localArrayList.iterator();
            while (localArrayListIterator.hasNext()) {
                BaseFunction.StateListener localStateListener = (StateListener) localArrayListIterator.next();
                localStateListener.onStateChanged(state);
            }
        }
    }

    /**
     * Sends two reports per call, each to both reportCollectData and reportSingleEvent. The first
     * carries func and op ("0" click, "1" long click), plus pkg and disid for change_screen. The
     * second carries click=tool, the spec as name, and the app version. Example: a tap on
     * flashlight gives func=flashlight, op=0, then click=tool, name=flashlight.
     */
    private void reportClick(boolean click) {
        HashMap<String, String> values = new HashMap<>();
        values.put("func", spec);
        values.put("op", click ? "0" : "1");
        if (TextUtils.equals(spec, "change_screen")) {
            if (focusedPackage == null) refreshDisplayInfo();
            values.put("pkg", focusedPackage);
            values.put("disid", "" + displayId);
        }
        StatisticsReporter.reportCollectData(context, "109604", values);
        StatisticsReporter.reportSingleEvent("A347|10024", values);

        HashMap<String, String> values2 = new HashMap<>();
        values2.put("click", "tool");
        values2.put("name", spec);
        values2.put("ver", FloatingBallUtils.getAppVersion(false));
        StatisticsReporter.reportCollectData(context, "109613", values2);
        StatisticsReporter.reportSingleEvent("A347|10003", values2);
    }


    /**
     * Called with the shared FunctionState on each applyState and once on addListener.
     */
    public interface StateListener {
        void onStateChanged(BaseFunction.FunctionState state);
    }

    /**
     * Inner class, so each instance belongs to a BaseFunction. tintColor stays 0 unless a subclass
     * sets it (the forbidden paths use Color.GRAY), and every state built in these files sets
     * alpha to -1.
     */
    public class FunctionState {
        public Drawable icon;
        public int tintColor;
        public CharSequence title;
        public int alpha;
        public FunctionState() {
        }
        /**
         * Field-by-field shallow copy: the icon Drawable is shared, not duplicated.
         */
        public void copyFrom(BaseFunction.FunctionState paramFunctionState){
            this.icon = paramFunctionState.icon;
            this.tintColor = paramFunctionState.tintColor;
            this.title = paramFunctionState.title;
            this.alpha = paramFunctionState.alpha;
        }
    }
}

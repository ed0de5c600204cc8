/*
 * Shows the floating ball's main settings list and keeps it in sync with the shared
 * FloatingBallConfiguration. onCreate picks the layout and preference XML by device type and ROM
 * version, binds the preference fields, and registers this activity as a configuration listener.
 * Each listener callback here and each onStart reload lead into refreshPreferences, which redraws
 * checked states, enabled states and summaries from the configuration. Taps arrive in
 * onPreferenceTreeClick and go to handlers that write back through ballSettings, open a sub-page
 * or show a dialog. Reset and upgrade share one 1000 ms click guard.
 */
package com.vivo.floatingball.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallSavedState;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.search.SearchResourceSource;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.upgrade.UpgradeManager;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮球设置主界面
 */
public class FloatingBallSettingsActivity extends PreferenceActivity implements FloatingBallConfiguration.FloatingBallListener {

    /**
     * Time in elapsedRealtime milliseconds of the last click the guard accepted. Reset-to-default
     * and upgrade share it, so an accepted tap on one blocks both for 1000 ms.
     */
    private long lastClickTime = 0;
    private UpgradePreference upgradePref = null;
    /**
     * defaultSearchListener. 默认搜索监听器
     */
    public static final SearchResourceSource
            defaultSearchListener = new FloatingBallSearchIndexProvider();
    /**
     * Compared against 5, 9, 11 and 12 to choose the layout, the preference XML and the title
     * styling.
     */
    private float romVersion;//当前的ROM版本

    /**
     * Configuration singleton that all reads in refreshPreferences go through. This activity
     * registers as its listener in onCreate, and unregisters and releases it in onDestroy.
     */
    FloatingBallConfiguration ballSettings;

    // 主开关是否为开启状态
    boolean floatingBallEnabled = false;

    /** Application context. */
    private Context appContext;
    /**
     * Main-thread handler, used only for the delayed restore task posted in onRestart.
     */
    private Handler handler;
    /** 退出该界面时原界面的退出动画. */
    int closeEnterAnim, closeExitAnim;

    /* 设置界面列表项 */
    private CheckBoxPreference enableFloatingBallPref;
    /** 自定义皮肤的预览和点击 */
    private PreferenceScreen customizeSkinPref;
    /** 自定义菜单的点击 */
    private PreferenceScreen customizeMenuPref;
    /** 各手势触发的功能 */
    private PreferenceScreen doubleTapPref, singleTapPref, longPressPref, pressedHorizontallyPref, pressedUpPref, pressedDownPref;
    /** 设置界面：更多设置配置 */
    private PreferenceCategory upperCommentCategory;
    /** 全屏时隐藏悬浮球 */
    private CheckBoxPreference hideInFullScreenPref;
    /** 是否自动停靠到屏幕边缘 */
    private CheckBoxPreference enableIdleToEdgePref;
    /** 空闲时透明度设置. */
    private IdleAlphaSeekBarPreference idleAlphaPref;
    /** 恢复默认设置 */
    private Preference resetToDefaultPref;

    /**
     * Gesture function ids resolved by the latest refreshPreferences, with empty stored values
     * already replaced by that gesture's default.
     */
    private String singleTapFunc;
    private String longPressFunc;
    private String pressedUpFunc;
    private String pressedDownFunc;
    private String pressedHorizontallyFunc;

    /** 退出APP时执行的回调. */
    private OnExitApplicationCallback exitCallback = new ExitCallback(this);

    /** 系统原界面开启的动画，常量与系统保持一致. */
    private int openEnterAnim, openExitAnim;

    /**
     * Obtained in onCreate, which asks it to refresh all of its state once each time the activity
     * is created.
     */
    private CustomManager floatingBallController;

    /**
     * On ROM 11 and later it is taken from the HoldingLayout header map, otherwise it is found by
     * id. It may be null, so every use checks it first.
     */
    private BbkTitleView titleView;
    /**
     * Set only on ROM 11 and later and null otherwise, which onStop checks before calling
     * springBack.
     */
    private HoldingLayout holdingLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition applies to the transition started by the finish or
        // startActivity just before it, so it has to come after finish.
        finish();
        // 使用专场动画退出
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        romVersion = VersionUtils.getRomVersion();
        FloatingBallLog.debug("FloatingBallSettingsActivity", "romVersion : " + romVersion);

        // Framework animation ids are looked up by name at runtime. getIdentifier returns 0 when a
        // name is missing, and a 0 passed to overridePendingTransition means no animation for that
        // side.
        openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
        closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        // 设置为竖屏
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            // && binds tighter than ||, so the test reads tablet OR (foldable AND extra-large
            // screen). Only those devices may rotate; all others are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // ROM 11 and later use the holding layout, whose header sub-views are looked up under the
        // key "BbkTitleView". If that entry is missing, titleView stays null.
        if (romVersion >= 11.0f) {
            setContentView(R.layout.vivo_title_setting_activity);
            holdingLayout = (HoldingLayout) findViewById(R.id.holding_layout);
            Map<String, View> headers = holdingLayout.getHeaderSubViews();
            titleView = (BbkTitleView) headers.get("BbkTitleView");
        } else {
            setContentView(R.layout.vivo_title_activity);
            titleView = (BbkTitleView) findViewById(R.id.vivo_preference_title_id);
        }

        // Tablets are checked first, so a tablet gets the pad XML whatever its ROM. On other
        // devices exactly 5.0 has its own XML, then 9.0 and above share one. For example,
        // romVersion 10.0 loads floating_ball_settings_preference and 8.0 loads
        // floating_ball_settings.
        if (DeviceTypeUtils.isTablet()) {
            addPreferencesFromResource(R.xml.floating_ball_settings_pad);
        } else if (romVersion == 5.0f) {
            addPreferencesFromResource(R.xml.floating_ball_settings_preference_5);
        } else if (romVersion >= 9.0f) {
            addPreferencesFromResource(R.xml.floating_ball_settings_preference);
        } else {
            addPreferencesFromResource(R.xml.floating_ball_settings);
        }

        // Used to start sub-pages with new-task flags and as the context passed to the reporters.
        appContext = getApplicationContext();

        if (titleView != null) {
            titleView.setCenterText(getResources().getString(R.string.opened_floatball));
            titleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK,
                    new SettingsCloseClickListener(this));
            titleView.showLeftButton();
            titleView.setLeftButtonEnable(true);
            titleView.setOnTitleClickListener(new ListViewClickListener(this));
        }
        // On ROM 12 and later the title gets a fixed minimum height and starts with its divider
        // hidden. DividerScrollListener then shows the divider once the list scrolls past its
        // first row.
        if (romVersion >= 12.0f && titleView != null) {
            int titleHeight = getResources().getDimensionPixelOffset
                    (R.dimen.customer_setting_title_height);
            titleView.setMinimumHeight(titleHeight);
            titleView.showDivider(false);
        }
        FloatingBallUtils.setCommonWindowBackground(this);
        handler = new Handler(Looper.getMainLooper());

        // These keys must exist with matching preference types in every XML variant. The casts
        // fail on a type mismatch, and refreshPreferences uses all of these fields except
        // upgradePref without null checks.
        enableFloatingBallPref = (CheckBoxPreference) findPreference("enable_floating_ball");
        customizeSkinPref = (PreferenceScreen) findPreference("customize_skin");
        customizeMenuPref = (PreferenceScreen) findPreference("customize_menu");

        doubleTapPref = (PreferenceScreen) findPreference("double_tap_floating_ball");
        singleTapPref = (PreferenceScreen) findPreference("single_tap_floating_ball");
        longPressPref = (PreferenceScreen) findPreference("longPress_floating_ball");
        pressedHorizontallyPref = (PreferenceScreen) findPreference("Pressed_horizontally_floating_ball");
        pressedUpPref = (PreferenceScreen) findPreference("Pressed_up_floating_ball");
        pressedDownPref = (PreferenceScreen) findPreference("Pressed_down_floating_ball");
        // Tablets drop the three swipe-gesture items from the screen. The fields still hold the
        // detached preferences, so refreshPreferences keeps setting their state and summaries.
        if (DeviceTypeUtils.isTablet()) {
            getPreferenceScreen().removePreference(pressedHorizontallyPref);
            getPreferenceScreen().removePreference(pressedUpPref);
            getPreferenceScreen().removePreference(pressedDownPref);
        }

        upperCommentCategory = (PreferenceCategory) findPreference("upper_comment");
        hideInFullScreenPref = (CheckBoxPreference) findPreference("hide_floating_ball_in_full_screen");
        enableIdleToEdgePref = (CheckBoxPreference) findPreference("enable_idle_to_edge");
        idleAlphaPref = (IdleAlphaSeekBarPreference) findPreference("idle_alpha");
        resetToDefaultPref = findPreference("reset_to_default");
        // Not every XML variant has the upgrade item, so each use of upgradePref is null-checked.
        upgradePref = (UpgradePreference) findPreference("pref_key_upgrade");

        // The listener is registered before the first refresh in onStart, so configuration changes
        // made while the page is alive reach refreshPreferences.
        ballSettings = FloatingBallConfiguration.getInstance(getApplicationContext());
        ballSettings.addListener(this);

        Bundle bundle = getIntent().getExtras();
        // 上报 设置界面进入的方式
        if(bundle != null && FloatingBallSavedState.hasAuthNetPermission()) {
            // The entry is reported only when the intent has extras and the network-permission
            // flag is set. A missing "come_from" is ignored inside reportSettingsEntry.
            String comeFrom = bundle.getString("come_from");
            reportSettingsEntry(comeFrom);
        }

        if (getIntent() != null) {
            // A launch from the upgrade notification runs performUpgrade straight away, which is
            // still subject to the click guard and the phone-state permission. Otherwise, an
            // enabled ball with an upgrade item only asks that item to check for updates, handing
            // it the exit callback.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("vivo_floatingball_upgrade_notify")) {
                performUpgrade();
            } else if (ballSettings.isEnabled() && upgradePref != null) {
                upgradePref.checkUpdate(exitCallback);
            }
        }

        // init floatingBallController
        floatingBallController = CustomManager.getInstance(appContext);
        floatingBallController.refreshAllState();

        // 列表滚动时，该titltBar divider动态展示逻辑
        getListView().setOnScrollListener(new DividerScrollListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks UpgradeManager for a version check with argument 4, using the application context,
        // before the configuration listener is dropped.
        UpgradeManager.getInstance().checkVersionUpgrade(appContext, 4);
        // Undoes the registration made in onCreate; after this the activity receives no more
        // configuration callbacks.
        ballSettings.removeListener(this);
        ballSettings.release();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Routing compares identity against the fields bound in onCreate. Each gesture item passes
        // its own preference key as the gesture name. Every click, handled or not, still goes to
        // the superclass, whose result is returned.
        if (preference == enableFloatingBallPref) {
            onEnableFloatingBallClicked();
        } else if (preference == customizeSkinPref) {
            onCustomizeSkinClicked();
        } else if (preference == customizeMenuPref) {
            onCustomizeMenuClicked();
        } else if (preference == doubleTapPref) {
            onGestureFuncClicked("double_tap_floating_ball");
        } else if (preference == hideInFullScreenPref) {
            onHideInFullScreenClicked();
        } else if (preference == enableIdleToEdgePref) {
            onEnableIdleToEdgeClicked();
        } else if (preference == resetToDefaultPref) {
            onResetToDefaultClicked();
        } else if (preference == upgradePref) {
            onUpGradeMenuClicked();
        } else if (preference == singleTapPref) {
            onGestureFuncClicked("single_tap_floating_ball");
        } else if (preference == longPressPref) {
            onGestureFuncClicked("longPress_floating_ball");
        } else if (preference == pressedHorizontallyPref) {
            onGestureFuncClicked("Pressed_horizontally_floating_ball");
        } else if (preference == pressedUpPref) {
            onGestureFuncClicked("Pressed_up_floating_ball");
        } else if (preference == pressedDownPref) {
            onGestureFuncClicked("Pressed_down_floating_ball");
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The restore task runs 500 ms later on the main-thread handler rather than inline.
        // onStart, which follows onRestart, still reloads and refreshes straight away.
        handler.postDelayed(new RestoreConfigTask(this), 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading must come before the refresh so the list shows values changed while the page
        // was hidden, such as a gesture picked in a sub-page.
        ballSettings.reload();
        refreshPreferences();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // holdingLayout is null below ROM 11.
        if (holdingLayout != null) {
            holdingLayout.springBack();
        }
    }

    /**
     * 点击了自定义菜单
     */
    private void onCustomizeMenuClicked() {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onCustomizeMenuClicked");

        // Large screens start the page from this activity in the current task. Phones start it
        // from the application context, which requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP and
        // NEW_DOCUMENT are added with it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(appContext, FloatingBallCustomizationActivity.class);
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            appContext.startActivity(intent);
        }
        // Applies the framework open transition to the launch just made.
        overridePendingTransition(openEnterAnim, openExitAnim);
    }

    /**
     * 点击了自定义皮肤
     */
    private void onCustomizeSkinClicked() {
        //上报 主题皮肤页面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // "come_from" = "1" travels to FloatingBallSkinActivity, which copies it onto the pad or
        // phone skin page it opens.
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "1");
        intent.putExtras(bundle);
        intent.setClass(appContext, FloatingBallSkinActivity.class);
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Unlike the menu and gesture pages, this starts from the activity itself even when
            // the new-task flags are set.
            startActivity(intent);
        }
        overridePendingTransition(openEnterAnim, openExitAnim);
        // Both reporters receive the same map, with skinpage_click and path both set to "1".
        HashMap<String, String> settingsMap = new HashMap<String, String>();
        settingsMap.put("skinpage_click", "1");
        settingsMap.put("path", "1");
        StatisticsReporter.reportCollectData(appContext,"109621",settingsMap);
        StatisticsReporter.reportSingleEvent("A347|10014",settingsMap);
    }


    /**
     * Called by DividerScrollListener on every scroll callback. It does nothing below ROM 12 or
     * when there is no title view.
     */
    void setTitleDividerVisible(boolean show) {
        if(romVersion >= 12.0f && titleView != null){
            titleView.showDivider(show);
        }
    }

    @Override
    public void onFunctionOrderChanged(String functionOrder) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onFunctionOrderChanged >> functionOrder = " + functionOrder);
        refreshPreferences();
    }

    /**
     * 点击了悬浮球的空闲和非空闲下，是否自动停靠到边缘的开关
     */
    private void onEnableIdleToEdgeClicked() {
        // isChecked already holds the state after the tap, so the new value is sent as 1 for on or
        // 0 for off.
        boolean isChecked = enableIdleToEdgePref.isChecked();
        FloatingBallLog.info("FloatingBallSettingsActivity", " onEnableIdleToEdgeClicked" + isChecked);
        ballSettings.sendIdleToEdge(isChecked ? 1 : 0);
    }

    /**
     * 点击了全屏隐藏的悬浮球
     */
    private void onHideInFullScreenClicked() {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onHideInFullScreenClicked");
        boolean hideInFullScreen = !hideInFullScreenPref.isChecked();
        ballSettings.sendHideInFullScreen(hideInFullScreen? 1 : 0);
    }

    /**
     * 点击了恢复默认的选项
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void onResetToDefaultClicked() {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onResetToDefaultClicked");
        // A tap the guard rejects returns here, before any report is sent or the dialog is built.
        if(!isClickAllowed()){
            return;
        }
        // The reset click is reported with the app version under the key "ver".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("click", "1");
        hashMap.put("ver", FloatingBallUtils.getAppVersion(false));
        StatisticsReporter.reportCollectData(appContext.getApplicationContext(), "109620", hashMap);
        StatisticsReporter.reportSingleEvent("A347|10016", hashMap);
        // 系统框架的对话框主题
        int id = 51314692;
        AlertDialog.Builder builder = new AlertDialog.Builder(FloatingBallSettingsActivity.this,
                id);
        builder.setTitle(R.string.reset_to_default_item);
        builder.setMessage(R.string.reset_to_default_hint);
        // Confirmation is handled by ConfirmClickListener. Cancel has no listener, so it only
        // closes the dialog.
        builder.setPositiveButton(R.string.dlg_confirm_ok, new ConfirmClickListener(this));
        builder.setNegativeButton(R.string.dlg_confirm_cancel, null);
        AlertDialog alertDialog = builder.create();
        // The show listener is attached before show() so it is in place when the dialog appears.
        VersionUtils.attachShowListener(FloatingBallSettingsActivity.this, alertDialog);
        alertDialog.show();
    }

    /**
     * 点击了升级选项
     */
    private void onUpGradeMenuClicked() {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onUpGradeMenuClicked");
        performUpgrade();
    }

    /**
     * Returns true only when READ_PHONE_STATE had to be requested, in which case no upgrade check
     * runs in this call. It returns false both when the click guard rejects the call and after the
     * check has started, so the result does not tell those two apart. The call from onCreate also
     * sets the guard's timestamp.
     */
    private boolean performUpgrade() {
        FloatingBallLog.info("FloatingBallSettingsActivity", "performUpgrade");
        if(isClickAllowed()){
            // With the permission already granted, the upgrade check starts directly with argument
            // 2. Otherwise a runtime request is made with request code 1001.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1001);
                return true;
            } else {
                UpgradeManager upgrade = UpgradeManager.getInstance();
                upgrade.checkVersionUpgrade(this, 2);
            }
        }
        return false;
    }

    /**
     * 并不是每次进入设置界面都上报，在hasAuthNetPermission时才上报
     * @param comeFrom 进入路径来的地方
     */
    private void reportSettingsEntry(String comeFrom) {
        // Nothing is reported without an entry marker.
        if(comeFrom==null){
            return;
        }
        // Mapping examples: "FromFloatingBall" gives 1, "FromUpSlide" gives 3, and any other
        // non-null value, even "", gives 2. The number is sent as a string under the key
        // "entrence".
        int entrance = 2;//来自统计桌面
        if(comeFrom.equals("FromFloatingBall")){
            entrance = 1;//来自悬浮球菜单
        }else if(comeFrom.equals("FromUpSlide")){
            entrance = 3;//来自桌面上滑uplanuch
        }
        FloatingBallLog.info("FloatingBallSettingsActivity", "floatingBallSettings activity set_in "
                + comeFrom);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("set_in", "1");
        hashMap.put("entrence", "" + entrance);
        hashMap.put("ver", FloatingBallUtils.getAppVersion(false));
        StatisticsReporter.reportCollectData(appContext.getApplicationContext(),
                "109614", hashMap);
        StatisticsReporter.reportSingleEvent(
                "A347|10012", hashMap);
    }

    /**
     * setCancelable(false) means back presses and outside taps cannot dismiss the dialog; only its
     * two buttons end it, each through its own listener. ROM 12 and later use the newer layout.
     */
    private void showPermissionDialog() {
        FloatingBallLog.debug("FloatingBallSettingsActivity", "showPermissionDialog");
        // 系统框架的对话框主题
        int id = 51314692;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, id)
                .setCancelable(false)
                .setTitle(R.string.opened_floatball)
                .setView(VersionUtils.isRomVersionAtLeast12() ?
                        R.layout.permission_dialog_net_layout : R.layout.permission_dialog_net_layout_old)
                .setPositiveButton(R.string.dialog_set_permission,
                        new ApplyChoiceListener(this))
                .setNegativeButton(
                        R.string.dlg_confirm_cancel,
                        new DismissAndFinishListener(this));
        AlertDialog dialog = dialogBuilder.create();
        VersionUtils.attachShowListener(FloatingBallSettingsActivity.this, dialog);
        dialog.show();
    }

    /**
     * This and the callbacks below redraw the whole list instead of only the changed item; the
     * value passed in is only logged.
     */
    @Override
    public void onFloatingBallEnabledChanged(boolean enable) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onFloatingBallEnabledChanged >> enabled = " + enable);
        refreshPreferences();
    }

    @Override
    public void onSingleTapFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onSingleTapFunctionChanged >> SingleTap = " + functionId);
        refreshPreferences();
    }

    @Override
    public void onLongPressFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onLongPressFunctionChanged >> TapFunc = " + functionId);
        refreshPreferences();
    }

    @Override
    public void onPressedHorizontallyFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onPressedHorizontallyFunctionChanged >> TapFunc = " + functionId);
        refreshPreferences();
    }

    @Override
    public void onPressedUpFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onPressedUpFunctionChanged >> TapFunc = " + functionId);
        refreshPreferences();
    }

    @Override
    public void onPressedDownFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onPressedUpFunctionChanged >> TapFunc = " + functionId);
        refreshPreferences();
    }



    @Override
    public void onDoubleTapFunctionChanged(String functionId) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onDoubleTapFunctionChanged >> doubleTapFunc = " + functionId);
        refreshPreferences();
    }

    @Override
    public void onIdleViewAlphaChanged(float alpha) {
        FloatingBallLog.info("FloatingBallSettingsActivity", "onIdleViewAlphaChanged >> idleViewAlpha = " + alpha);
        refreshPreferences();
    }


    @Override
    public void onEnableIdleToEdgeChanged(boolean enabled) {
        FloatingBallLog.info("FloatingBallSettingsActivity", " onEnableIdleToEdgeChanged >> enableIdleToEdge = " + enabled);
        refreshPreferences();
    }

    @Override
    public void onHideInFullScreenChanged(boolean enabled) {
        FloatingBallLog.info("FloatingBallSettingsActivity", " onHideInFullScreenChanged >> enableHide = " + enabled);
        refreshPreferences();
    }

    @Override
    public void onSkinChanged(String name) {
        FloatingBallLog.info("FloatingBallSettingsActivity", " onSkinChanged >> skinName = " + name);
        refreshPreferences();
    }


    /**
     * This function is used for preventing from the selected spacial item being clicked repeatedly
     * in short time.
     * @return result.
     */
    private boolean  isClickAllowed(){
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so adjusting the
        // system time cannot open or close the guard.
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastClickTime;
        FloatingBallLog.info("FloatingBallSettingsActivity", "now + " + now + "diff + " + diff);
        // Example: a click at 5000 ms is accepted and stored. A click at 5600 gives diff 600 and
        // is rejected without moving the timestamp. A click at 6100 gives diff 1100 and is
        // accepted.
        if (diff < 1000) {//1000ms
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 根据目前的设置，刷新PreferenceScreen列表项
     */
    private void refreshPreferences() {
        // The three switch values are read once. When the ball is off, every item except the
        // master switch is disabled, while the checked states still show the stored values.
        boolean floatingBallEnabled = ballSettings.isEnabled();
        boolean hideInFullScreen = ballSettings.isHideInFullScreen();
        boolean idleToEdge = ballSettings.isIdleToEdge();

        enableFloatingBallPref.setChecked(floatingBallEnabled);
        customizeSkinPref.setEnabled(floatingBallEnabled);
        customizeMenuPref.setEnabled(floatingBallEnabled);

        doubleTapPref.setEnabled(floatingBallEnabled);
        singleTapPref.setEnabled(floatingBallEnabled);
        longPressPref.setEnabled(floatingBallEnabled);
        pressedHorizontallyPref.setEnabled(floatingBallEnabled);
        pressedUpPref.setEnabled(floatingBallEnabled);
        pressedDownPref.setEnabled(floatingBallEnabled);
        upperCommentCategory.setEnabled(floatingBallEnabled);

        hideInFullScreenPref.setEnabled(floatingBallEnabled);
        //  全屏时隐藏悬浮球
        hideInFullScreenPref.setChecked(hideInFullScreen);
        enableIdleToEdgePref.setEnabled(floatingBallEnabled);
        enableIdleToEdgePref.setChecked(idleToEdge);
        idleAlphaPref.setEnabled(floatingBallEnabled);
        resetToDefaultPref.setEnabled(floatingBallEnabled);
        // The upgrade item is only touched when the loaded XML contains it.
        if(upgradePref != null) upgradePref.setEnabled(floatingBallEnabled);

        /* 设置双击后的悬浮球功能. */
        String doubleTapFunc = ballSettings.getDoubleTapFunction();
        // Empty or null stored ids fall back to per-gesture defaults: double tap, swipe up and
        // swipe down become "none", single tap becomes "open_menu", long press becomes "home", and
        // horizontal becomes "back".
        if (TextUtils.isEmpty(doubleTapFunc)) {
            doubleTapFunc = "none";
        }

        singleTapFunc = ballSettings.getSingleTapFunction();
        if (TextUtils.isEmpty(singleTapFunc)) {
            singleTapFunc = "open_menu";
        }

        longPressFunc = ballSettings.getLongPressFunction();
        if (TextUtils.isEmpty(longPressFunc)) {
            longPressFunc = "home";
        }

        pressedUpFunc = ballSettings.getPressUpFunction();
        if (TextUtils.isEmpty(pressedUpFunc)) {
            pressedUpFunc = "none";
        }

        pressedDownFunc = ballSettings.getPressDownFunction();
        if (TextUtils.isEmpty(pressedDownFunc)) {
            pressedDownFunc = "none";
        }

        pressedHorizontallyFunc = ballSettings.getHorizontalFunction();
        if (TextUtils.isEmpty(pressedHorizontallyFunc)) {
            pressedHorizontallyFunc = "back";
        }
        //设置皮肤名称
        String skinName = Settings.Secure.getString(
                getApplicationContext().getContentResolver(), "skinName");
        // If the secure setting is empty, the default skin name string is shown and
        // "skin_black.skin" is written so later reads find a value. Otherwise that skin is loaded
        // and the summary uses the skin_name string from its resources.
        if (TextUtils.isEmpty(skinName)) {
            skinName = getString(R.string.default_skin_name);
            Settings.Secure.putString(getApplicationContext().getContentResolver(),
                    "skinName", "skin_black.skin");
        } else {
            // 切换换肤管理器中的默认皮肤
            SkinCompatManager.getInstance().loadSkin(skinName,
                    FloatingBallApplication.getThemeManager());
            skinName = SkinCompatManager.getInstance().getSkinString(R.string.skin_name);
        }

        customizeSkinPref.setSummary(skinName);

        // Each summary comes from FUNCTION_ICON_RES when it has an entry for the resolved id, and
        // otherwise from the entry for that gesture's default. For example, a single-tap id with
        // no entry shows the "open_menu" summary. The fallback keys match the empty-value defaults
        // above.
        if(FloatingBallConfig.FUNCTION_ICON_RES.get(singleTapFunc) != null) {
            singleTapPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(singleTapFunc));
        } else {
            singleTapPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("open_menu"));
        }

        // 双击功能没有对应的资源时，显示 none 的摘要
        if(FloatingBallConfig.FUNCTION_ICON_RES.get(doubleTapFunc) != null) {
            doubleTapPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(doubleTapFunc));
        } else {
            doubleTapPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("none"));
        }

        if(FloatingBallConfig.FUNCTION_ICON_RES.get(longPressFunc) != null) {
            longPressPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(longPressFunc));
        } else {
            longPressPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("home"));
        }

        if(FloatingBallConfig.FUNCTION_ICON_RES.get(pressedHorizontallyFunc) != null) {
            pressedHorizontallyPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(pressedHorizontallyFunc));
        } else {
            pressedHorizontallyPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("back"));
        }

        if(FloatingBallConfig.FUNCTION_ICON_RES.get(pressedUpFunc) != null) {
            pressedUpPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(pressedUpFunc));
        } else {
            pressedUpPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("none"));
        }

        if(FloatingBallConfig.FUNCTION_ICON_RES.get(pressedDownFunc) != null) {
            pressedDownPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get(pressedDownFunc));
        } else {
            pressedDownPref.setSummary(FloatingBallConfig.FUNCTION_ICON_RES.
                    get("none"));
        }

        // The seek bar is set from the configuration on every refresh, so alpha changes made
        // elsewhere show up here.
        idleAlphaPref.setAlpha(ballSettings.getIdleViewAlpha());
    }

    /**
     * 开启-单击-双击上滑
     * @param gesture 手势
     */

    private void onGestureFuncClicked(String gesture){
        FloatingBallLog.info("FloatingBallSettingsActivity", "onDoubleTapFloatingBallFuncClicked");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(appContext, GestureTapFunctionActivity.class);
        // The "gesture" extra carries the preference key, so one page serves every gesture item.
        intent.putExtra("gesture",gesture);
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            appContext.startActivity(intent);
        }
        overridePendingTransition(openEnterAnim, openExitAnim);
    }
    /**
     * 点击了悬浮球总开关
     */
    private void onEnableFloatingBallClicked(){
        // CheckBoxPreference toggles itself before onPreferenceTreeClick runs, so this is the
        // state the user just chose.
        floatingBallEnabled = enableFloatingBallPref.isChecked();
        // Outside overseas regions, turning the ball on without the network-permission flag shows
        // the permission dialog and sends nothing here. Turning it off, or turning it on with the
        // flag already set, sends 1 or 0 directly.
        if((!VersionUtils.isOverseasRegion()) && floatingBallEnabled &&
                (!FloatingBallSavedState.hasAuthNetPermission())){
            showPermissionDialog();
        } else {
            ballSettings.sendEnabled(floatingBallEnabled ? 1 : 0);
        }

        //用户打开或关闭悬浮球总开关进行上报
        boolean isTrue = FloatingBallSavedState.hasAuthNetPermission();
        // The flag is read again after the branch. On the dialog path it is still false because
        // the user has not answered yet, so that tap is not reported here.
        if(isTrue){
            FloatingBallLog.info("FloatingBallSettingsActivity",
                    "onEnableFloatingBallClicked >> isChecked = " + floatingBallEnabled);
            HashMap<String, String> hashMap = new HashMap<>();
            // sw = 1开启, sw = 0关闭
            hashMap.put("sw", floatingBallEnabled ? "1" : "0");
            StatisticsReporter.reportCollectData(getApplicationContext(),
                    "109601", hashMap);
            StatisticsReporter.reportSingleEvent(
                    "A347|10015", hashMap);
        }
    }

}

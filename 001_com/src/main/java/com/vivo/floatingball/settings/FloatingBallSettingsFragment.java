/*
 * Runs the floating-ball settings screen. It inflates one of four preference layouts, chosen by
 * simple mode and ROM version, and binds each preference by key. It then mirrors SettingsModel
 * state into checked states, enabled flags and summaries. Clicks go from onPreferenceTreeClick to
 * toggle, dialog or activity-launch helpers, which write back through SettingsModel. The model's
 * listener callbacks call refreshPreferences, and for behaviour-changing settings they also call
 * refreshFloatingBall. Turning the ball on and checking for upgrades both pass through a privacy
 * dialog unless PrivacyState or SystemUtils lets them through. initPreferences must run before
 * initView, and initView before refreshPreferences, because refresh reads the bound preferences,
 * the model and the handler.
 */
package com.vivo.floatingball.settings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.utils.DeviceUtils;
import com.vivo.floatingball.utils.GestureFunctionUtils;
import com.vivo.floatingball.utils.ToastUtils;
import com.vivo.floatingball.utils.ResourceUtils;
import com.vivo.floatingball.utils.StatisticsUtils;
import com.vivo.floatingball.utils.FloatingBallManager;
import com.vivo.floatingball.utils.LogUtils;
import com.vivo.floatingball.utils.SystemUtils;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

import java.util.HashMap;
import java.util.Map;

import switcher.CheckBoxSwitchController;
import switcher.NewStyleSwitchController;
import switcher.OnWaitCheckListener;
import switcher.SwitchController;

import dialog.AlertDialogBuilder;

import upgrade.UpgradeManager;

import model.PrivacyState;
import model.SettingsModel;

import helper.FloatingBallHelper;
import highlight.PreferenceHighlighter;
import permission.PermissionDialog;
import permission.PermissionDialogListener;
import skin.SkinManager;

/**
 * 悬浮球管理界面
 */
public class FloatingBallSettingsFragment extends PreferenceFragmentCompat implements SettingsModel.OnSettingsChangedListener {
    /**
     * Also passed to StatisticsUtils as the page name in every click and switch report.
     */
    private static final String LOG_TAG = "FloatingBallSettingsFragment";


    /**
     * The application context of the host activity, taken in onCreatePreferences and used for
     * intents, the settings model and Settings.Secure reads.
     */
    private Context context;

    /* 悬浮球管理操作类 */
    private FloatingBallHelper floatingBallHelper;

    /* 悬浮球设置操作类 */
    private SettingsModel settingsModel;

    /* 悬浮球启用开关 */
    private CheckBoxPreference enableFloatingBallPref;

    /* 启用开关处理类 */
    private SwitchController switchController;

    /* 自定义皮肤 */
    private PreferenceScreen customizeSkinPref;

    /* 自定义菜单 */
    private PreferenceScreen customizeMenuPref;

    /* 双击悬浮球功能 */
    private PreferenceScreen doubleTapPref;

    /* 单击悬浮球功能 */
    private PreferenceScreen singleTapPref;

    /* 长按悬浮球功能 */
    private PreferenceScreen longPressPref;

    /* 按悬浮球左和右功能 */
    private PreferenceScreen pressHorizontalPref;

    /* 按悬浮球上功能 */
    private PreferenceScreen pressUpPref;

    /* 按悬浮球下功能 */
    private PreferenceScreen pressDownPref;

    /* 全屏自动隐藏 */
    private CheckBoxPreference hideInFullScreenPref;

    /* 空闲状态靠边吸附 */
    private CheckBoxPreference idleToEdgePref;

    /* 空闲、触摸不透明度 */
    private IdleAlphaSeekBarPreference idleAlphaPref;

    /* 恢复默认值 */
    private PreferenceScreen resetPref;

    /* 版本升级 */
    private UpgradePreference upgradePref;

    /* 按住向上的手势功能 */
    private String skinName;
    /* 按住向下的手势功能 */
    private String doubleTapFunc;
    /* 单击的手势功能 */
    private String singleTapFunc;
    /* 长按的手势功能 */
    private String longPressFunc;

    //按住悬浮球的功能//
    private String hideMode;

    /**
     * Selects the preferences layout in onCreatePreferences. 5.0 matches exactly, 9.0 and above
     * share one layout, and any other value, such as 6.0 or 8.5, falls back to the default layout.
     */
    private float romVersion;

    /**
     * A main-looper handler created in initView; refreshFloatingBall posts its delayed refresh
     * here, so that refresh needs initView to have run first.
     */
    private Handler handler;

    // 上次点击时间
    private long lastClickTime = 0;

    /*  跳转的默认来源 */
    private String defaultSource = "";
    /**
     * The privacy dialog, built on first use in showNewPermissionDialog and reused after that, so
     * its button texts are fixed when it is first built; onDestroy drops the reference.
     */
    private PermissionDialog upgradeDialog;
    /**
     * A cached copy of the model's enabled flag, reloaded in each refreshPreferences. The
     * wait-check listener flips the switch against it, and both dialog buttons choose their branch
     * by its value at the moment of the click.
     */
    private boolean floatingBallEnabled = false;
    /**
     * onDestroy removes every pending callback and message on this handler.
     */
    private Handler delayHandler = new Handler();

    /* 悬浮球Preference滑动的距离 */
    private int scrollY;


    private Runnable finishActivityRunnable = new Runnable() {
        @Override
        public void run() {
            getActivity().finish();
        }
    };

    //退出控制页面
    private OnExitApplicationCallback exitCallback = new OnExitApplicationCallback() {
        // Given to upgradePref in initView so the upgrade flow can finish the host activity.
        @Override
        public void onExitApplication() {
            getActivity().finish();
        }
    };


    /**
     * Restores the saved scroll offset and picks the layout. It then runs initPreferences,
     * initView and refreshPreferences in that order: the first binds the preference fields, the
     * second creates settingsModel and handler, and the third reads both.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        LogUtils.error(LOG_TAG, "onCreatePreferences");

        // The key "scroll_y" matches the one written in onSaveInstanceState; on first creation the
        // bundle is null and scrollY stays 0.
        if (savedInstanceState != null) {
            //恢复当前preference的滑动距离
            scrollY = savedInstanceState.getInt("scroll_y", 0);
        }
        romVersion = SystemUtils.getRomVersion();
        LogUtils.debug(LOG_TAG, "onCreate" + " romVersion:" + romVersion);
        context = getActivity().getApplicationContext();

        // Returning here skips inflation, binding and model setup altogether.
        if (context == null) {
            LogUtils.info(LOG_TAG, "mContext == null");
            return;
        }

        // Simple mode wins over any ROM version. Otherwise, for example, romVersion 12.0 takes the
        // >= 9.0 layout and 7.0 takes the last one.
        if (DeviceUtils.isSimpleMode()){
            addPreferencesFromResource(2131755011);
        } else {
            if (romVersion == 5.0f) {
                addPreferencesFromResource(2131755012);
            } else if (romVersion >= 9.0f) {
                addPreferencesFromResource(2131755013);
            } else {
                addPreferencesFromResource(2131755010);
            }
        }


        initPreferences();
        initView();
        refreshPreferences();

    }

    /**
     * Attaches a scroll listener that keeps scrollY and the host's scroll state up to date, and
     * schedules a one-time highlight of a deep-linked preference.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.error(LOG_TAG, "onViewCreated");

        if (getListView() != null) {
            getListView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    FloatingBallSettingsFragment.this.scrollY -= oldScrollY;
                    // Only a host of type FloatingBallSettingsActivity is told whether the tracked
                    // offset is above zero.
                    if (getActivity() != null && getActivity() instanceof FloatingBallSettingsActivity) {
                        ((FloatingBallSettingsActivity) getActivity()).updateScrollState(FloatingBallSettingsFragment.this.scrollY > 0);
                    }
                }
            });
            // Posting defers the highlight until the list has laid out its rows. The key comes
            // from the launch intent's fragment-args extra, and the list is cast to VRecyclerView
            // for the highlighter.
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity().getIntent() != null) {
                        String key = getActivity().getIntent().getStringExtra(":settings:fragment_args_key");
                        LogUtils.debug(LOG_TAG, "key = " + key);
                        PreferenceHighlighter.highlight(key, (VRecyclerView) getListView());
                    }
                }
            });
        }
    }

    /**
     * Stores scrollY so that onCreatePreferences can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前Preference的滑动距离
        outState.putInt("scroll_y", scrollY);
    }

    /**
     * Undoes setup. It drops the dialog, sends mode 4 to UpgradeManager, clears pending
     * delayHandler work, and detaches the listener and observers that initView registered on the
     * shared model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeDialog = null;

        UpgradeManager.getInstance().execute(context, 4);
        delayHandler.removeCallbacksAndMessages(null);

        settingsModel.removeListener(this);
        settingsModel.unregisterObservers();
    }

    /**
     * 监听Preference的变化
     *
     * @param preference The preference in the tree that was clicked
     */
    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        // Dispatches by preference identity. Each gesture row passes its own preference key as the
        // gesture name. Checkbox rows have already flipped their checked state before the library
        // calls this method, so the toggle helpers read the new value.
        LogUtils.info(LOG_TAG, "onPreferenceTreeClick:" + preference);
        if (preference == customizeSkinPref) {
            openSkinPage();
        } else if (preference == customizeMenuPref) {
            openCustomizeMenu();
        } else if (preference == doubleTapPref) {
            openGestureSetting("double_tap_floating_ball");
        } else if (preference == hideInFullScreenPref) {
            toggleHideInFullScreen();
        } else if (preference == idleToEdgePref) {
            toggleIdleToEdge();
        } else if (preference == resetPref) {
            resetToDefault();
        } else if (preference == upgradePref) {
            handleUpgradeClick();
        } else if (preference == singleTapPref) {
            openGestureSetting("single_tap_floating_ball");
        } else if (preference == longPressPref) {
            openGestureSetting("longPress_floating_ball");
        } else if (preference == pressHorizontalPref) {
            openGestureSetting("Pressed_horizontally_floating_ball");
        } else if (preference == pressUpPref) {
            openGestureSetting("Pressed_up_floating_ball");
        } else if (preference == pressDownPref) {
            openGestureSetting("Pressed_down_floating_ball");
        }
        //打点
        if (preference instanceof PreferenceScreen || preference instanceof UpgradePreference) {
            StatisticsUtils.reportClick(preference.getTitle().toString(), LOG_TAG, defaultSource);
        }
        return super.onPreferenceTreeClick(preference);

    }

    /**
     * Calls VRecyclerView's o(true); a failed cast or call is logged and swallowed rather than
     * thrown.
     */
    public void scrollToTop() {
        try {
            ((VRecyclerView) getListView()).o(true);
        } catch (Exception e1) {
            LogUtils.error(LOG_TAG, "scrollTopBack error" + e1);
        }
    }

    /**
     * 自定义皮肤页面
     */
    private void openSkinPage() {
        // Opens the skin picker with come_from "1", then reports the entry under its own event id
        // with skinpage_click and path both set to "1".
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "1");
        intent.putExtras(bundle);
        intent.setClass(context, FloatingBallSkinActivity.class);
        startActivity(intent);

        HashMap<String, String> map = new HashMap<>();
        map.put("skinpage_click", "1");
        map.put("path", "1");
        StatisticsUtils.reportEvent("A347|10014", map);
    }

    /**
     * 开关空闲状态靠边吸附响应
     */
    private void toggleIdleToEdge() {
        // isChecked already holds the post-click state, which is written as 1 for on and 0 for
        // off.
        boolean enabled = idleToEdgePref.isChecked();
        LogUtils.debug(LOG_TAG, " onEnableIdleToEdgeClicked" + enabled);

        settingsModel.setIdleToEdge(enabled ? 1 : 0);
        StatisticsUtils.reportSwitch(idleToEdgePref.getTitle().toString(), enabled, LOG_TAG, defaultSource);
    }

    /**
     * 开关全屏自动隐藏响应
     */
    private void toggleHideInFullScreen() {
        LogUtils.debug(LOG_TAG, "onHideInFullScreenClicked");
        boolean enabled = hideInFullScreenPref.isChecked();
        settingsModel.setHideInFullScreen(enabled ? 0 : 1);
        StatisticsUtils.reportSwitch(hideInFullScreenPref.getTitle().toString(), enabled, LOG_TAG, defaultSource);
    }

    /**
     * 重置到默认值
     */
    private void resetToDefault() {
        LogUtils.debug(LOG_TAG, "onResetToDefaultClicked");
        // Debounced: a second tap within 1000 ms returns before the report and the dialog. The
        // dialog cannot be cancelled by back or outside taps, and only the positive button calls
        // settingsModel.resetToDefault.
        if (!checkClickInterval()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("click", "1");
        map.put("ver", ToastUtils.getVersionName(false));
        StatisticsUtils.reportEvent("A347|10016", map);

        AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity(), -2);
        dialog.setTitle(2131558638).setMessage(2131558640);
        dialog.setCancelable(false);
        dialog.setPositiveButton(2131558603, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsModel.resetToDefault();
            }
        });
        dialog.setNegativeButton(2131558435, null);
        dialog.create().show();
    }

    /**
     * 打开悬浮球功能设置页面
     */
    private void openGestureSetting(String function) {
        // function is the tapped preference's key, passed to GestureTapFunctionActivity in the
        // "gesture" extra; the log text is the same for every gesture.
        LogUtils.debug(LOG_TAG, "onDoubleTapFloatingBallFuncClicked");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, GestureTapFunctionActivity.class);
        intent.putExtra("gesture", function);
        getActivity().startActivity(intent);
    }

    /**
     * 处理检查更新点击
     */
    private void handleUpgradeClick() {
        LogUtils.debug(LOG_TAG, "onUpGradeMenuClicked");
        // Runs the check at once when privacy is exempt or already agreed. Otherwise it shows the
        // privacy dialog, whose positive button records agreement and, if the ball is already on,
        // calls performUpgrade.
        if (SystemUtils.isPrivacyExempt() || PrivacyState.isPrivacyAgreed()) {
            performUpgrade();
        } else {
            showNewPermissionDialog();
        }
    }

    /**
     * 执行升级检查
     */
    private boolean performUpgrade() {
        LogUtils.debug(LOG_TAG, "performUpgrade");
        // Returns true only when it had to request READ_PHONE_STATE, using request code 1001 and
        // not starting a check. It returns false both when debounced and after starting the check.
        if (!checkClickInterval()) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1001);
            return true;
        }
        /* 检查更新 */
        UpgradeManager.getInstance().execute(getActivity(), 2);
        return false;
    }

    /**
     * A null model is ignored; otherwise this fragment is registered as a listener on the new
     * model.
     */
    public void setSettingsModel(SettingsModel copySettingsModel) {
        if (copySettingsModel == null) return;
        settingsModel = copySettingsModel;

        settingsModel.addListener(this);
    }

    /**
     * Every settings callback refreshes the preference rows. Only the enabled, single-tap,
     * double-tap, long-press and pressed-direction changes also refresh the ball itself, while
     * skin, edge, full-screen, alpha and order changes do not.
     */
    @Override
    public void onFloatingBallEnabledChanged(boolean enabled) {
        LogUtils.debug(LOG_TAG, "onFloatingBallEnabledChanged >> enabled = " + enabled);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onDoubleTapFunctionChanged(String doubleTapFunc) {
        LogUtils.debug(LOG_TAG, "onDoubleTapFunctionChanged >> doubleTapFunc = " + doubleTapFunc);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onSkinChanged(String skinName) {
        LogUtils.debug(LOG_TAG, " onSkinChanged >> skinName = " + skinName);
        refreshPreferences();
    }

    @Override
    public void onEnableIdleToEdgeChanged(boolean enableIdleToEdge) {
        LogUtils.debug(LOG_TAG, " onEnableIdleToEdgeChanged >> enableIdleToEdge = " + enableIdleToEdge);
        refreshPreferences();
    }

    @Override
    public void onHideInFullScreenChanged(boolean hideInFullScreen) {
        LogUtils.debug(LOG_TAG, " onHideInFullScreenChanged >> enableHide = " + hideInFullScreen);
        refreshPreferences();
    }

    @Override
    public void onIdleViewAlphaChanged(float idleViewAlpha) {
        LogUtils.debug(LOG_TAG, "onIdleViewAlphaChanged >> idleViewAlpha = " + idleViewAlpha);
        refreshPreferences();
    }

    @Override
    public void onFunctionOrderChanged(String menuFuncOrder) {
        LogUtils.debug(LOG_TAG, "onFunctionOrderChanged >> functionOrder = " + menuFuncOrder);
        refreshPreferences();
    }

    @Override
    public void onSingleTapFunctionChanged(String singleTap) {
        LogUtils.debug(LOG_TAG, "onSingleTapFunctionChanged >> SingleTap = " + singleTap);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onLongPressFunctionChanged(String longTap) {
        LogUtils.debug(LOG_TAG, "onLongPressFunctionChanged >> TapFunc = " + longTap);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onPressedHorizontallyFunctionChanged(String pressedHorizontallyFunc) {
        LogUtils.debug(LOG_TAG, "onPressedHorizontallyFunctionChanged >> TapFunc = " + pressedHorizontallyFunc);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onPressedUpFunctionChanged(String pressedUpFunc) {
        LogUtils.debug(LOG_TAG, "onPressedUpFunctionChanged >> TapFunc = " + pressedUpFunc);
        refreshPreferences();
        refreshFloatingBall();
    }

    @Override
    public void onPressedDownFunctionChanged(String pressedDownFunc) {
        LogUtils.debug(LOG_TAG, "onPressedUpFunctionChanged >> TapFunc = " + pressedDownFunc);
        refreshPreferences();
        refreshFloatingBall();
    }

    /**
     * Binds every preference by key and picks the switch controller style. Every click on the
     * enable switch is routed through the controller's wait-check listener, never toggled
     * directly.
     */
    public void initPreferences() {
        LogUtils.info(LOG_TAG, "init Preference");
        enableFloatingBallPref = (CheckBoxPreference) findPreference("enable_floating_ball");
        if (SystemUtils.isNewSwitchStyle()) {
            switchController = new NewStyleSwitchController(enableFloatingBallPref);
        } else {
            switchController = new CheckBoxSwitchController(enableFloatingBallPref);
        }
        switchController.setOnWaitCheckListener(new OnWaitCheckListener() {
            @Override
            public void onWaitCheck() {
                LogUtils.info(LOG_TAG, "onWaitCheck");
                // The switch flips at once when privacy is exempt, enabling was confirmed before,
                // or the ball is on and the tap turns it off. Example: ball off, not exempt, never
                // confirmed leads to the privacy dialog; ball on leads to an immediate switch-off.
                if (SystemUtils.isPrivacyExempt() || PrivacyState.isEnableConfirmed() || floatingBallEnabled) {
                    /* 直接设置开关状态 */
                    switchController.setChecked(!floatingBallEnabled);
                    setFloatingBallEnabled(!floatingBallEnabled);
                } else {
                    showNewPermissionDialog();
                }
            }
        });


        customizeSkinPref = (PreferenceScreen) findPreference("customize_skin");
        customizeMenuPref = (PreferenceScreen) findPreference("customize_menu");
        doubleTapPref = (PreferenceScreen) findPreference("double_tap_floating_ball");
        singleTapPref = (PreferenceScreen) findPreference("single_tap_floating_ball");
        longPressPref = (PreferenceScreen) findPreference("longPress_floating_ball");
        // The three pressed-direction rows are only bound outside simple mode; in simple mode they
        // stay null, so every later use checks isSimpleMode first.
        if (!DeviceUtils.isSimpleMode()) {
            pressHorizontalPref = (PreferenceScreen) findPreference("Pressed_horizontally_floating_ball");
            pressUpPref = (PreferenceScreen) findPreference("Pressed_up_floating_ball");
            pressDownPref = (PreferenceScreen) findPreference("Pressed_down_floating_ball");
        }
        hideInFullScreenPref = (CheckBoxPreference) findPreference("hide_floating_ball_in_full_screen");
        idleToEdgePref = (CheckBoxPreference) findPreference("enable_idle_to_edge");
        idleAlphaPref = (IdleAlphaSeekBarPreference) findPreference("idle_alpha");
        // The alpha row itself cannot be selected, so it never reaches onPreferenceTreeClick.
        idleAlphaPref.setSelectable(false);
        resetPref = (PreferenceScreen) findPreference("reset_to_default");
        // findPreference returns null when the inflated layout has no such key, which is why
        // upgradePref is null-checked in refreshPreferences and initView.
        upgradePref = (UpgradePreference) findPreference("pref_key_upgrade");
    }

    /**
     * 恢复界面状态
     */
    private void refreshPreferences() {
        // Reloads every value from settingsModel. Each function row is enabled only while the ball
        // is on, and the checkboxes also get their stored checked state.
        floatingBallEnabled = settingsModel.isFloatingBallEnabled();
        boolean hideInFullScreen = settingsModel.isHideInFullScreen();
        boolean enableIdleToEdge = settingsModel.isIdleToEdgeEnabled();

        enableFloatingBallPref.setChecked(floatingBallEnabled);
        customizeSkinPref.setEnabled(floatingBallEnabled);
        customizeMenuPref.setEnabled(floatingBallEnabled);
        doubleTapPref.setEnabled(floatingBallEnabled);
        singleTapPref.setEnabled(floatingBallEnabled);
        longPressPref.setEnabled(floatingBallEnabled);
        if (!DeviceUtils.isSimpleMode()) {
            pressHorizontalPref.setEnabled(floatingBallEnabled);
            pressUpPref.setEnabled(floatingBallEnabled);
            pressDownPref.setEnabled(floatingBallEnabled);
        }
        hideInFullScreenPref.setEnabled(floatingBallEnabled);
        hideInFullScreenPref.setChecked(hideInFullScreen);
        idleToEdgePref.setEnabled(floatingBallEnabled);
        idleToEdgePref.setChecked(enableIdleToEdge);
        idleAlphaPref.setEnabled(floatingBallEnabled);
        resetPref.setEnabled(floatingBallEnabled);
        if (null != upgradePref) {
            upgradePref.setEnabled(floatingBallEnabled);
        }

        //双击
        String doubletapSkin = settingsModel.getDoubleTapFunction();
        // Empty stored values fall back to defaults: none for double tap, open_menu for single
        // tap, home for long press, none for pressed up and down, and back for pressed
        // horizontally. In this method, skinName holds the pressed-up function and doubleTapFunc
        // holds the pressed-down function.
        if (TextUtils.isEmpty(doubletapSkin)) {
            doubletapSkin = "none";
        }
        //单击
        singleTapFunc = settingsModel.getSingleTapFunction();
        if (TextUtils.isEmpty(singleTapFunc)) {
            singleTapFunc = "open_menu";
        }
        //长按
        longPressFunc = settingsModel.getLongPressFunction();
        if (TextUtils.isEmpty(longPressFunc)) {
            longPressFunc = "home";
        }
        //按住向上
        skinName = settingsModel.getPressedUpFunction();
        if (TextUtils.isEmpty(skinName)) {
            skinName = "none";
        }
        //按住向下
        doubleTapFunc = settingsModel.getPressedDownFunction();
        if (TextUtils.isEmpty(doubleTapFunc)) {
            doubleTapFunc = "none";
        }
        hideMode = settingsModel.getPressedHorizontallyFunction();
        if (TextUtils.isEmpty(hideMode)) {
            hideMode = "back";
        }
        // The current skin is read from the Settings.Secure key "skinName". When it is set, that
        // skin is loaded and its own string gives the summary. When it is empty, a default name
        // string is shown and "skin_black.skin" is written back as the current skin.
        String currentVolteSkin = Settings.Secure.getString(context.getContentResolver(),
                "skinName");
        String currentSkinName;
        if (!TextUtils.isEmpty(currentVolteSkin)) {
            SkinManager.getInstance().loadSkin(currentVolteSkin, FloatingBallApplication.getInstance());
            currentSkinName = SkinManager.getInstance().getString(2131558650);
        } else {
            currentSkinName = getString(2131558652);
            Settings.Secure.putString(context.getContentResolver(),"skinName","skin_black.skin");
        }
        customizeSkinPref.setSummary(currentSkinName);

        // Summaries are string resource ids from GestureFunctionUtils.functionTitles. An unknown
        // key shows its default's title instead: a stored single tap missing from the map shows
        // the title of "open_menu".
        Map<String, Integer> strId = GestureFunctionUtils.functionTitles;
        //单击
        if (strId.get(singleTapFunc) != null) {
            singleTapPref.setSummary(strId.get(singleTapFunc));
        } else {
            singleTapPref.setSummary(strId.get("open_menu"));
        }
        //双击
        if (strId.get(doubletapSkin) != null) {
            doubleTapPref.setSummary(strId.get(doubletapSkin));
        } else {
            doubleTapPref.setSummary(strId.get("none"));
        }
        //长按
        if (strId.get(longPressFunc) != null) {
            longPressPref.setSummary(strId.get(longPressFunc));
        } else {
            longPressPref.setSummary(strId.get("home"));
        }
        //按住悬浮球向左向右
        if (strId.get( hideMode) != null && !DeviceUtils.isSimpleMode()) {
            pressHorizontalPref.setSummary(strId.get(hideMode));
        } else if(!DeviceUtils.isSimpleMode()){
            pressHorizontalPref.setSummary(strId.get("back"));
        }

        if (strId.get( skinName) != null && !DeviceUtils.isSimpleMode()) {
            pressUpPref.setSummary(strId.get(skinName));
        } else if(!DeviceUtils.isSimpleMode()){
            pressUpPref.setSummary(strId.get("none"));
        }

        if (strId.get( doubleTapFunc) != null && !DeviceUtils.isSimpleMode()) {
            pressDownPref.setSummary(strId.get(doubleTapFunc));
        } else if(!DeviceUtils.isSimpleMode()){
            pressDownPref.setSummary(strId.get("none"));
        }
        idleAlphaPref.updateAlpha(settingsModel.getIdleViewAlpha());
    }

    /**
     * 开关悬浮球响应
     */
    private void setFloatingBallEnabled(boolean enabled) {
        // Marking enabling as confirmed lets later switch taps skip the privacy dialog through the
        // wait-check test. The value is then written as 1 or 0 and reported twice, as an event
        // with sw and as a switch.
        PrivacyState.setEnableConfirmed(true);
        settingsModel.setFloatingBallEnabled(enabled ? 1 : 0);
        LogUtils.debug(LOG_TAG, "onEnableFloatingBallClicked >> isChecked = " + enabled);
        HashMap<String, String> map = new HashMap<>();
        map.put("sw", enabled ? "1" : "0");
        StatisticsUtils.reportEvent("A347|10015", map);
        StatisticsUtils.reportSwitch(enableFloatingBallPref.getTitle().toString(), enabled, LOG_TAG, defaultSource);
    }

    /**
     * 升级弹框
     */
    private void showNewPermissionDialog() {
        // When the ball is off, both buttons turn it on; only the positive one records privacy
        // agreement. When the ball is on, the negative button shows a toast and the positive one
        // runs performUpgrade. The negative text depends on isExitOnDecline at build time.
        LogUtils.info(LOG_TAG, "showNewPermissionDialog");
        String msg = getResources().getString(2131558680);
        if (upgradeDialog == null) {
            upgradeDialog = new PermissionDialog.Builder(getActivity())
                    .setIcon(2131166066)
                    .setMessage(msg)
                    .setPositiveText(ResourceUtils.getString(2131558742))
                    .setNegativeText(ResourceUtils.getString(SystemUtils.isExitOnDecline() ? 2131558628 : 2131558435))
                    .setListener(new PermissionDialogListener() {
                        @Override
                        public void onNegativeClick(DialogInterface mDialogInterface, int which) {
                            PermissionDialogListener.super.onNegativeClick(mDialogInterface, which);
                            mDialogInterface.dismiss();

                            if (!floatingBallEnabled) {
                                LogUtils.info(LOG_TAG, "disagree and open floatingball");
                                switchController.setChecked(true);

                                /* 设置开关状态 */
                                setFloatingBallEnabled(true);
                            } else {
                                ToastUtils.showToast(context, 2131558721, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPositiveClick(DialogInterface mDialogInterface, int which) {
                            PermissionDialogListener.super.onPositiveClick(mDialogInterface, which);
                            PrivacyState.setPrivacyAgreed(true);
                            mDialogInterface.dismiss();

                            if (!floatingBallEnabled) {
                                LogUtils.info(LOG_TAG, "agree and open floatingball");
                                switchController.setChecked(true);
                                /* 设置开关状态 */
                                setFloatingBallEnabled(true);
                            } else {
                                LogUtils.info(LOG_TAG, "agree and check upgrade");
                                performUpgrade();
                            }
                        }
                    })
                    .create();
        }

        // Keeps a second tap from showing the already visible dialog again.
        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
        }
    }

    /**
     * 刷新悬浮球
     */
    private void refreshFloatingBall() {
        // At the top of the list (scrollY <= 0) the refresh runs 200 ms later on the main handler
        // through refreshAtTop. Any positive offset calls refreshScrolled at once.
        if (scrollY <= 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatingBallManager.getInstance().refreshAtTop(getActivity());
                }
            }, 200);
        } else {
            FloatingBallManager.getInstance().refreshScrolled(getActivity());
        }
    }

    /**
     * 检查点击间隔
     *
     * @return true：点击间隔不小于1000ms, false：否则
     */
    private boolean checkClickInterval() {
        // elapsedRealtime is monotonic, so clock changes cannot skew the gap. A rejected tap does
        // not move lastClickTime: with a last accepted tap at 5000, a tap at 5600 (gap 600) fails
        // and one at 6100 (gap 1100) passes. Reset and upgrade share this timer.
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastClickTime;
        LogUtils.debug(LOG_TAG, "now + " + now + "diff + " + diff);
        if (diff < 1000L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Takes the shared model, registers this listener and the model's observers, and creates the
     * main handler. An upgrade-notify extra starts the upgrade path at once; otherwise, when the
     * ball is on and the row exists, the exit callback is attached. The floating-ball helper is
     * initialised last.
     */
    public void initView() {

        LogUtils.info(LOG_TAG, "init View");

        settingsModel = SettingsModel.getInstance(context);
        settingsModel.addListener(this);
        settingsModel.registerObservers();

        handler = new Handler(Looper.getMainLooper());

        if (null != getActivity() && null != getActivity().getIntent()) {
            if (null != getActivity().getIntent().getExtras() && getActivity().getIntent().getExtras().getBoolean("vivo_floatingball_upgrade_notify")) {
                handleUpgradeClick();
            } else if(settingsModel.isFloatingBallEnabled()){
                if(null != upgradePref){
                    upgradePref.setExitCallback(exitCallback);
                }
            }
        }

        floatingBallHelper = FloatingBallHelper.getInstance(context);
        floatingBallHelper.init();
    }

    /**
     * 跳转自定义菜单界面
     */
    private void openCustomizeMenu() {
        LogUtils.debug(LOG_TAG, "onCustomizeMenuClicked");

        // Opens the menu customisation screen from the application context.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, FloatingBallCustomizationActivity.class);
        getActivity().startActivity(intent);
    }
}

/*
 * Hosts the screen for editing the floating ball's app list. It loads the fragment named by the
 * intent's "fragment" extra into prefs_container and works alongside an AppAdjustFrameLayout that
 * holds the chosen apps. The ROM version picks how the title bar is built: from 11 on, a
 * BbkTitleView in a HoldingLayout header; below 11, the base activity's own title bar. onResume
 * reloads the showed and hidden specs, while EventBus events, registered in onCreate and
 * unregistered in onDestroy, add or remove app views keyed as "package,userId". The right button
 * runs checkHiddenSpecs before finishing.
 */
package com.vivo.floatingball.settings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.app.VivoBaseActivity;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SettingsAppAddEvent;
import com.vivo.floatingball.events.SettingsAppDeleteEvent;
import com.vivo.floatingball.settings.customization.ApplicationSettings.AppAdjustFrameLayout;
import com.vivo.floatingball.settings.customization.ApplicationSettings.ApplicationListFragment;
import com.vivo.floatingball.settings.customization.ToolSettings.ToolListActivity;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FloatingBallListActivity extends VivoBaseActivity {
    /**
     * Class names that updateTitle compares with the intent's fragment extra to choose the title
     * text.
     */
    private static final String appListFragmentName = ApplicationListFragment.class.getName();
    private static final String toolListActivityName = ToolListActivity.class.getName();
    private BbkTitleView titleView;
    /**
     * All four animation ids are looked up by name in the android package in onCreate;
     * getIdentifier gives 0 for a name that is not found.
     */
    private int openEnterAnim;
    private int openExitAnim;
    int closeEnterAnim;
    /**
     * Bound in initViews; bus events and the button listeners in this package read and write it
     * directly.
     */
    AppAdjustFrameLayout appAdjustLayout;
    private RelativeLayout mParent;
    private HoldingLayout holdingLayout;
    /**
     * Set only when initFragment instantiates a fragment, so every use checks it for null first.
     */
    private ApplicationListFragment listFragment;
    private String fragmentName;
    /**
     * Read once in onCreate; thresholds 11 and 12 choose the layout and the title-button code
     * paths.
     */
    private float systemVersion;
    private FloatingBallConfiguration floatingBallConfig;
    /**
     * Package-private because SaveSpecsClickListener reassigns it. After onResume it is the same
     * list object as originShowedAppSpecs.
     */
    ArrayList showedAppSpecs = new ArrayList();
    /**
     * Replaced in onResume by the filterAvailableSkins result; checkHiddenSpecs appends to it
     * before saving the order.
     */
    private ArrayList hiddenAppSpecs = new ArrayList();
    ArrayList originShowedAppSpecs = new ArrayList();
    int closeExitAnim;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        this.openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        this.closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
        this.closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        this.systemVersion = VersionUtils.getRomVersion();
        // Rotation is left free only on a foldable with an extra-large screen; every other device
        // is locked to portrait.
        if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this.systemVersion >= 11.0f) {
            setContentView(R.layout.activity_layout_list_settings);
            holdingLayout = (HoldingLayout) findViewById(R.id.main_layout);
            // Header views are keyed by type name; a missing "BbkTitleView" entry gives null here.
            Map headerSubViews = holdingLayout.getHeaderSubViews();
            BbkTitleView bbkTitleView = (BbkTitleView) headerSubViews.get("BbkTitleView");
            if (bbkTitleView != null) {
                bbkTitleView.setOnTitleClickListener(v -> {
                    if (listFragment != null) {
                        listFragment.applyListStyle();
                    }
                });
            }
            // The header supplies its own title view, so the base activity's title bar is hidden.
            hideTitleView(this);
            // setupLeftButton, setupRightButton and updateTitle all use this field on the 11+
            // path, so it must be set before they run.
            titleView = (BbkTitleView) headerSubViews.get("BbkTitleView");
        } else {
            setContentView(R.layout.activity_layout_old_list_settings);
            setOnTitleClickListener(v -> {
                if (listFragment != null) {
                    listFragment.applyListStyle();
                }
            });
        }
        FloatingBallLog.info("FloatingBallListActivity", "StatusbarSettingActivity onCreate()...");
        this.floatingBallConfig = FloatingBallConfiguration.getInstance(FloatingBallApplication.getInstance());
        initViews();
        setupLeftButton();
        setupRightButton();
        EventBus.getDefault().register(this);
        FloatingBallUtils.setCommonWindowBackground(this);
        // initFragment must run before updateTitle, because updateTitle reads the fragmentName
        // that initFragment stores.
        initFragment();
        updateTitle();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back uses the same close animation pair as the title buttons.
        overridePendingTransition(this.closeEnterAnim, this.closeExitAnim);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a ListFragment yields a ListView. On 11+ the holding layout receives the list even when
     * it is null, and the title click is tied to the list only when one exists. This runs from
     * onResume, so the binding is refreshed on every resume.
     */
    private void setupListViewTitle() {
        if (this.listFragment != null) {
            ListView listView = null;
            if (this.listFragment instanceof ListFragment) {
                listView = this.listFragment.getListView();
            }
            if (this.systemVersion >= 11.0f) {
                this.holdingLayout.setListView(listView);
            }
            if (listView != null) {
                setOnTitleClickListener(listView);
            }
        }
    }

    /**
     * Picks the title from fragmentName. For example, an extra equal to ApplicationListFragment's
     * class name gives app_list_title. A null or unknown name returns early and leaves the title
     * unchanged.
     */
    private void updateTitle() {
        int appListTitle;
        if (appListFragmentName.equals(this.fragmentName)) {
            appListTitle = R.string.app_list_title;
        } else if (toolListActivityName.equals(this.fragmentName)) {
            appListTitle = R.string.panorama_list_title;
        } else {
            return;
        }
        if (this.systemVersion >= 11.0f) {
            this.titleView.setCenterText(getResources().getString(appListTitle));
        } else {
            setTitleCenterText(getResources().getString(appListTitle));
        }
    }

    protected void onResume() {
        super.onResume();
        // The showed list is cleared and refilled in place, so it reflects the configuration as of
        // this resume.
        this.showedAppSpecs.clear();
        this.showedAppSpecs.addAll(this.floatingBallConfig.getShowedAppSpecs());
        // After this assignment both fields refer to one list, so a change made through either
        // field shows in the other.
        this.originShowedAppSpecs = this.showedAppSpecs;
        // The cast needs filterAvailableSkins to return an ArrayList.
        this.hiddenAppSpecs = (ArrayList) FloatingBallUtils.filterAvailableSkins(
                getApplicationContext(), FloatingBallConfiguration.getInstance(getApplicationContext()));
        FloatingBallLog.debug("FloatingBallListActivity", String.format("mOriginShowedAppSpecs is %s and mHiddenAppSpecs is %s",
                new Object[]{this.originShowedAppSpecs.toString(), this.hiddenAppSpecs.toString()}));
        setupListViewTitle();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pushes the current showed specs into the adjust layout whenever the activity saves its
        // state.
        this.showedAppSpecs = this.originShowedAppSpecs;
        FloatingBallLog.debug("FloatingBallListActivity", "onSaveInstanceState--mShowedAppSpecs:" + this.showedAppSpecs);
        this.appAdjustLayout.setShowedAppSpecs(this.showedAppSpecs);
    }

    public final void onBusEvent(SettingsAppAddEvent settingsAppAddEvent) {
        String str = settingsAppAddEvent.packageName;
        int i = settingsAppAddEvent.userId;
        FloatingBallLog.info("FloatingBallListActivity", "SettingsAppAddEvent pkgname = " + str + " userId = " + i);
        // The view key joins package and user id with a comma; package "a.b" with user 10 becomes
        // "a.b,10", the form removeAppSpec splits.
        this.appAdjustLayout.addAppView(str + "," + i);
    }

    public final void onBusEvent(SettingsAppDeleteEvent settingsAppDeleteEvent) {
        // Deletion is refused while the layout holds one app or none: a warning toast is shown and
        // nothing is removed, so this path never empties the list.
        if (this.appAdjustLayout.getAppCount() <= 1) {
            showLastAppWarning();
            return;
        }
        String str = settingsAppDeleteEvent.packageName;
        int i = settingsAppDeleteEvent.userId;
        FloatingBallLog.info("FloatingBallListActivity", "SettingsAppDeleteEvent pkgname = " + str + " userId = " + i);
        this.appAdjustLayout.removeAppView(str + "," + i);
    }

    public void onStop() {
        super.onStop();
        // The holding layout exists only on the 11+ path, so the spring-back is skipped below 11.
        if (this.holdingLayout != null) {
            this.holdingLayout.springBack();
        }
    }

    private void initFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        Intent intent = getIntent();
        String targetFragmentName = null;
        if (intent != null) {
            FloatingBallLog.debug("FloatingBallListActivity", "initFragment action = " + intent.getAction());
            // If reading the extra throws, the error is logged and the name stays null, so no
            // fragment is loaded.
            try {
                targetFragmentName = intent.getStringExtra("fragment");
            } catch (Exception e) {
                FloatingBallLog.error("FloatingBallListActivity", "get fragment error");
            }
        }
        // The name is stored even if instantiation later fails, so updateTitle can still set a
        // title for it.
        this.fragmentName = targetFragmentName;
        ApplicationListFragment listFragment = null;
        if (!TextUtils.isEmpty(targetFragmentName)) {
            try {
                FloatingBallLog.info("FloatingBallListActivity", "loading special fragement = " + targetFragmentName);
                // The named class must be an ApplicationListFragment. Any failure, including a
                // failed cast, is logged and finishes the activity, and listFragment stays null,
                // so no transaction follows.
                listFragment = (ApplicationListFragment) Fragment.instantiate(this, targetFragmentName, null);
            } catch (Exception e) {
                FloatingBallLog.error("FloatingBallListActivity", "" + e);
                finish();
            }
        } else {
            FloatingBallLog.info("FloatingBallListActivity", "loading StatusBarSettingsPrefFragment ...");
        }
        // With an empty name or a failed load, nothing is placed in prefs_container.
        if (listFragment != null) {
            this.listFragment = listFragment;
            fragmentManager.beginTransaction().replace(R.id.prefs_container, listFragment).commit();
        }
    }

    private void setupLeftButton() {
        if (this.systemVersion >= 11.0f) {
            this.titleView.showLeftButton();
            this.titleView.setLeftButtonText(getResources().getString(R.string.fb_appsettings_save));
            // Below 11 the left button uses SaveSpecsClickListener instead.
            this.titleView.setLeftButtonClickListener(new ListDoneClickListener(this));
            if (this.systemVersion >= 12.0f && this.titleView != null) {
                Button leftButton = this.titleView.getLeftButton();
                Button rightButton = this.titleView.getRightButton();
                // Both buttons get the same color: epd_color when isRomVersionAtLeast12 holds,
                // appsettings_orange otherwise.
                leftButton.setTextColor(getColor(VersionUtils.isRomVersionAtLeast12() ? R.color.epd_color : R.color.appsettings_orange));
                rightButton.setTextColor(getColor(!VersionUtils.isRomVersionAtLeast12() ? R.color.appsettings_orange : R.color.epd_color));
                // setNightMode is called through ReflectUtils with the argument 0 on each button.
                ReflectUtils.invokeMethod(leftButton, "setNightMode", new Class[]{int.class}, new Object[]{0});
                ReflectUtils.invokeMethod(rightButton, "setNightMode", new Class[]{int.class}, new Object[]{0});
                this.titleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.share_popup_item_height));
                this.titleView.showDivider(false);
            }
        } else {
            showTitleLeftButton();
            setTitleLeftButtonText(getResources().getString(R.string.fb_appsettings_save));
            setTitleLeftButtonClickListener(new SaveSpecsClickListener(this));
        }
    }

    private void setupRightButton() {
        if (this.systemVersion >= 11.0f) {
            this.titleView.showRightButton();
            this.titleView.setRightButtonText(getResources().getString(R.string.fb_appsettings_cansel));
            // Both branches install a listener that syncs hidden specs, finishes, and plays the
            // close animations. The return keeps the pre-11 title calls from running.
            this.titleView.setRightButtonClickListener(new HiddenSpecsSyncClickListener(this));
            return;
        }
        showTitleRightButton();
        setTitleRightButtonText(getResources().getString(R.string.fb_appsettings_cansel));
        setTitleRightButtonClickListener(new HiddenSpecsSyncTitleClickListener(this));
    }

    private void showLastAppWarning() {
        // Shown through the application context, not the activity's own.
        Toast.makeText(FloatingBallApplication.getInstance(), R.string.fb_appsettings_warning, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        this.appAdjustLayout = (AppAdjustFrameLayout) findViewById(R.id.adjust_layout);
        this.appAdjustLayout.setAppListActivity(this);
        // Background color is chosen by a ROM 9 threshold, separate from the 11 and 12 thresholds
        // used elsewhere.
        if (VersionUtils.getRomVersion() >= 9.0f) {
            this.appAdjustLayout.setBackgroundColor(getResources().getColor(R.color.adjustframe_bg_90));
        } else {
            this.appAdjustLayout.setBackgroundColor(getResources().getColor(R.color.adjustframe_bg));
        }
        this.mParent = (RelativeLayout) findViewById(2131230908);
        // The adjust layout receives both this activity and the parent RelativeLayout.
        this.appAdjustLayout.setViewParent(this.mParent);
    }

    public void hideTitleView(VivoBaseActivity appListActivity) {
        if (appListActivity == null) {
            // A null activity is ignored. Any failure below is only logged, so startup continues
            // with the base title bar still showing.
            return;
        }
        // hideBbkTitleView is not public, so it is invoked by reflection.
        try {
            // getDeclaredMethod searches only VivoBaseActivity itself, so the method must be
            // declared in that class and not in a superclass.
            Method hideBbkTitleView = VivoBaseActivity.class.getDeclaredMethod("hideBbkTitleView", new Class[0]);
            hideBbkTitleView.setAccessible(true);
            hideBbkTitleView.invoke(appListActivity, new Object[0]);
        } catch (Exception e) {
            FloatingBallLog.error("FloatingBallListActivity", "hideBbkTitleView failed");
        }
    }

    public void setDividerVisible(boolean visible) {
        // Below ROM 12, or without a title view, this does nothing.
        if (this.systemVersion >= 12.0f && this.titleView != null) {
            this.titleView.showDivider(visible);
        }
    }

    /**
     * Saves the app order with the hidden specs first. It removes the hidden specs from what
     * getShowedAppSpecs returns, appends the specs it returns next, and drops the first "none"
     * entry. At most nine entries are saved. A null or empty hidden list saves nothing.
     */
    final void checkHiddenSpecs() {
        FloatingBallLog.debug("FloatingBallListActivity", "checkHiddenSpecExsitAndUpdate--hiddenAppSpecs:" + this.hiddenAppSpecs);
        if (this.hiddenAppSpecs != null && this.hiddenAppSpecs.size() > 0) {
            FloatingBallConfiguration.getInstance(getApplicationContext()).getShowedAppSpecs().removeAll(this.hiddenAppSpecs);
            this.hiddenAppSpecs.addAll(FloatingBallConfiguration.getInstance(getApplicationContext()).getShowedAppSpecs());
            // ArrayList.remove(Object) removes only the first matching "none".
            this.hiddenAppSpecs.remove("none");
            FloatingBallLog.debug("FloatingBallListActivity", "checkHiddenSpecExsitAndUpdate--size:" + this.hiddenAppSpecs.size() + ", hiddenAppSpecs:" + this.hiddenAppSpecs);
            // For example, 6 hidden specs plus 5 appended ones make 11 entries; the first 9 are
            // saved, so hidden specs are kept ahead of appended ones.
            if (this.hiddenAppSpecs.size() > 9) {
                FloatingBallLog.debug("FloatingBallListActivity", "checkHiddenSpecExsitAndUpdate--subList");
                // subList is a view over hiddenAppSpecs, not a separate list.
                List subList = this.hiddenAppSpecs.subList(0, 9);
                this.floatingBallConfig.saveAppOrder(subList);
                return;
            }
            this.floatingBallConfig.saveAppOrder(this.hiddenAppSpecs);
        }
    }

    public void removeAppSpec(String str) {
        // Only a "package,userId" string with exactly one comma posts an event; any other shape is
        // ignored. A user id that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        if (str.split(",").length == 2) {
            // Posts the same event type that onBusEvent handles here, so removals requested this
            // way pass the last-app check.
            EventBus.getDefault().send(new SettingsAppDeleteEvent(str.split(",")[0], Integer.valueOf(str.split(",")[1]).intValue(), null, null));
        }
    }
}

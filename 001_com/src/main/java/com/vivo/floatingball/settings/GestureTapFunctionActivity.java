/*
 * Lists the functions the user can bind to one floating ball gesture and shows which one is bound
 * now. onCreate reads the gesture from the intent, which sets the title, the settings key and the
 * current function. loadFunctionList then builds rows filtered by device support and installed
 * packages, and FunctionAdapter shows them with radio buttons. FunctionItemClickListener saves a
 * tapped choice and finishes. From onCreate to onDestroy the activity is registered as a
 * FloatingBallConfiguration listener, so the check mark follows binding changes for its own
 * gesture.
 */
package com.vivo.floatingball.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureTapFunctionActivity extends Activity implements FloatingBallConfiguration.FloatingBallListener,
        AbsListView.OnScrollListener {
    /**
     * Package visible so TitleClickListener can reach the list.
     */
    ListView listView;
    private FunctionAdapter adapter;
    private String title;
    /**
     * Secure settings key of the gesture being edited. It is set in readGestureFromIntent and read
     * by loadFunctionList, the change callbacks and FunctionItemClickListener.
     */
    String gestureKey;
    private String savedFunction;
    /**
     * Function currently bound to the gesture; the row whose function equals it starts checked.
     */
    private String selectedFunction;
    private HoldingLayout holdingLayout;
    private BbkTitleView titleView;
    /**
     * ROM version read once in onCreate. Version 11 and above uses the holding layout, and version
     * 12 and above also controls the title divider.
     */
    private float osVersion;
    private PackageHelper settingsHelper;
    /**
     * Configuration object that FunctionItemClickListener also uses to save the chosen function.
     */
    FloatingBallConfiguration manager;
    /**
     * These are framework animation ids looked up by name. getIdentifier returns 0 for a missing
     * name, and overridePendingTransition treats 0 as no animation.
     */
    private int openEnterAnim;
    private int openExitAnim;
    /**
     * Package visible so the back and item-click listeners play the same close transition as
     * onBackPressed.
     */
    int closeEnterAnim;
    int closeExitAnim;

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        this.openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        this.closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
        this.closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        this.osVersion = VersionUtils.getRomVersion();
        // Tablets and large-screen foldables may rotate freely (-1 is unspecified orientation),
        // while every other device is locked to portrait (1).
        if (DeviceTypeUtils.isTablet() || (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext()))) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        // On ROM 11 and above the title bar sits in the HoldingLayout header and is fetched by its
        // "BbkTitleView" key; older ROMs find it directly in the layout.
        if (this.osVersion >= 11.0f) {
            setContentView((int) R.layout.function_list_holding);
            this.holdingLayout = (HoldingLayout) findViewById(R.id.holding_layout);
            this.titleView = (BbkTitleView) this.holdingLayout.getHeaderSubViews().get("BbkTitleView");
        } else {
            setContentView((int) R.layout.function_list);
            this.titleView = (BbkTitleView) findViewById(R.id.titleview);
        }
        this.settingsHelper = new PackageHelper(this);
        // This must run before the title is applied and before loadFunctionList, because both read
        // the title, gestureKey and selectedFunction that this call sets.
        readGestureFromIntent();
        if (this.titleView != null) {
            this.titleView.setCenterText(this.title);
            // The back button and title taps are wired to listeners that hold this activity, so
            // they can finish it or reach its list.
            this.titleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, new BackClickListener(this));
            this.titleView.showLeftButton();
            this.titleView.setLeftButtonEnable(true);
            this.titleView.setOnTitleClickListener(new TitleClickListener(this));
            // On ROM 12 and above the divider starts hidden, and onScroll shows it once the list
            // has moved off its first row.
            if (this.osVersion >= 12.0f && this.titleView != null) {
                this.titleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.titlebar_normal_height_new_style));
                this.titleView.showDivider(false);
            }
        }
        FloatingBallUtils.setCommonWindowBackground(this);
        this.manager = FloatingBallConfiguration.getInstance(getApplicationContext());
        // Registered here and removed in onDestroy so the change callbacks below can update the
        // check marks while the picker is open.
        this.manager.addListener((FloatingBallConfiguration.FloatingBallListener) this);
        List functions = new ArrayList();
        // Prepares DoubleAppUtils before loadFunctionList asks it whether WeChat is set up as a
        // double app.
        DoubleAppUtils.initDoubleApp(getApplicationContext());
        loadFunctionList(functions);
        // This runs after the rows are built, so it cannot change which row was checked. It only
        // writes defaults for gesture keys that have no value yet.
        initDefaultSettings();
        this.adapter = new FunctionAdapter(functions);
        this.listView = (ListView) findViewById(R.id.list);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new FunctionItemClickListener(this));
        this.listView.setOnScrollListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate, so the shared configuration stops calling back into
        // a destroyed activity.
        this.manager.removeListener((FloatingBallConfiguration.FloatingBallListener) this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The divider is hidden while the first row is at the top and shown once it scrolls past.
        // Below ROM 12, setDividerVisible does nothing.
        if (firstVisibleItem == 0) {
            setDividerVisible(false);
        } else {
            setDividerVisible(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.savedFunction = this.manager.getDoubleTapFunction();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // holdingLayout is only set on ROM 11 and above, so older ROMs skip the spring-back.
        if (this.holdingLayout != null) {
            this.holdingLayout.springBack();
        }
    }

    /**
     * Builds rows from the current mode's function list string, split by
     * FloatingBallConfiguration.splitToList and kept in that order. A function is shown only if
     * FUNCTION_ICON_RES has a string for it and that string is not empty. Each later check can
     * only turn z from true to false, so a function must pass every check that applies to it.
     */
    private void loadFunctionList(List<FunctionItem> functions) {
        boolean isWeChatDoubleApp = DoubleAppUtils.isPackageInDoubleApp("com.tencent.mm");
        for (String function : (List<String>) FloatingBallConfiguration.splitToList(StateUtils.getInstance(FloatingBallApplication.getInstance()).getFunctionListForMode())) {
            if (FloatingBallConfig.FUNCTION_ICON_RES.get(function) != null) {
                String title = getResources().getString(((Integer) FloatingBallConfig.FUNCTION_ICON_RES.get(function)).intValue());
                // The second WeChat pay and scan entries are dropped unless WeChat is set up as a
                // double app.
                boolean z = (TextUtils.isEmpty(title) || (!isWeChatDoubleApp && ("wechat_pay_2".equals(function) || "wechat_scan_2".equals(function)))) ? false : true;
                // Split screen is hidden when isNotLowRam returns false.
                if (z && !FloatingBallUtils.isNotLowRam()) {
                    z = !"split_screen".equals(function);
                }
                if (z && "note_bill".equals(function)) {
                    z = VersionUtils.isWalletSupportedInChina(FloatingBallApplication.getInstance());
                }
                if (z && "vtouch".equals(function)) {
                    z = VersionUtils.isVTouchSupported(FloatingBallApplication.getInstance());
                }
                if (z && "wisdom_desktop".equals(function)) {
                    z = VersionUtils.isMoveToHiBoardSupported(FloatingBallApplication.getInstance());
                }
                if (z && "scan_file".equals(function)) {
                    z = VersionUtils.isScanDocSupported(FloatingBallApplication.getInstance());
                }
                if (z && "scan_identify".equals(function)) {
                    z = VersionUtils.isScanObjectSupported(FloatingBallApplication.getInstance());
                }
                if (z && "scan_translation".equals(function)) {
                    z = VersionUtils.isScanTranslateSupported(FloatingBallApplication.getInstance());
                }
                // Control center is the one inverted check: it is hidden when the up-slide merge
                // is supported.
                if (z && "control_center".equals(function)) {
                    z = !VersionUtils.isUpslideMergedSupported(FloatingBallApplication.getInstance());
                }
                if (z && "super_resolution".equals(function)) {
                    z = VersionUtils.isSuperResolutionSupported();
                }
                if (z && "vivo_scan".equals(function)) {
                    z = VersionUtils.isScanFunctionSupported(FloatingBallApplication.getInstance());
                }
                // A function mapped to a package in FUNCTION_PACKAGES also needs that package
                // installed.
                if (z && FloatingBallConfig.FUNCTION_PACKAGES.get(function) != null) {
                    z = this.settingsHelper.isPackageInstalled(this, (String) FloatingBallConfig.FUNCTION_PACKAGES.get(function));
                }
                if (z) {
                    boolean selected = function.equals(this.selectedFunction);
                    // "open_menu" is offered only for single and double tap. For long press and
                    // the three press directions it is left out even when it is the current
                    // binding.
                    if (this.gestureKey.equals("floating_ball_single_tap_function") || this.gestureKey.equals("floating_ball_double_tap_function")) {
                        functions.add(new FunctionItem(title, selected, function));
                    } else if (!"open_menu".equals(function)) {
                        functions.add(new FunctionItem(title, selected, function));
                    }
                }
            }
        }
    }

    /**
     * Maps the "gesture" intent extra to the picker's title, current function and settings key in
     * two steps: the string picks a case number, then the number picks the three values. The
     * numbers do not follow the string order; for example, "Pressed_up_floating_ball" is case 4
     * and "Pressed_down_floating_ball" is case 5. An extra that matches none of the six strings
     * keeps c at 65535, falls to default, and leaves all three fields unset.
     */
    private void readGestureFromIntent() {
        String gesture = getIntent().getStringExtra("gesture");
        char c = 65535;
        switch (gesture) {
            case "double_tap_floating_ball":
                c = 1;
                break;
            case "longPress_floating_ball":
                c = 2;
                break;
            case "single_tap_floating_ball":
                c = 0;
                break;
            case "Pressed_horizontally_floating_ball":
                c = 3;
                break;
            case "Pressed_down_floating_ball":
                c = 5;
                break;
            case "Pressed_up_floating_ball":
                c = 4;
                break;
        }
        switch (c) {
            case 0:
                this.title = getResources().getString(R.string.single_tap_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getSingleTapFunction();
                this.gestureKey = "floating_ball_single_tap_function";
                return;
            case 1:
                this.title = getResources().getString(R.string.double_tap_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getDoubleTapFunction();
                this.gestureKey = "floating_ball_double_tap_function";
                return;
            case 2:
                this.title = getResources().getString(R.string.longpress_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getLongPressFunction();
                this.gestureKey = "floating_ball_long_pressed_function";
                return;
            case 3:
                this.title = getResources().getString(R.string.pressed_horizontally_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getHorizontalFunction();
                this.gestureKey = "floating_ball_pressed_horizontally_function";
                return;
            case 4:
                this.title = getResources().getString(R.string.pressed_up_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getPressUpFunction();
                this.gestureKey = "floating_ball_pressed_up_function";
                return;
            case 5:
                this.title = getResources().getString(R.string.pressed_down_ball_setting);
                this.selectedFunction = FloatingBallConfiguration.getInstance(getApplicationContext()).getPressDownFunction();
                this.gestureKey = "floating_ball_pressed_down_function";
                return;
            default:
                return;
        }
    }

    @Override
    public void onIdleViewAlphaChanged(float alpha) {
    }

    @Override
    public void onSkinChanged(String filePath) {
    }

    @Override
    public void onEnableIdleToEdgeChanged(boolean value) {
    }

    @Override
    public void onFloatingBallEnabledChanged(boolean value) {
    }

    @Override
    public void onHideInFullScreenChanged(boolean value) {
    }

    @Override
    public void onFunctionOrderChanged(String filePath) {
    }

    /**
     * Called when the single-tap binding changes, and ignored unless this picker edits single tap.
     * Each row view attached to the list carries as its tag the same FunctionItem the adapter
     * holds. Setting checked on it, then calling notifyDataSetChanged, redraws the radio buttons
     * with only the new function checked; for example, a switch to "home" unchecks the old row and
     * checks the "home" row.
     */
    @Override
    public void onSingleTapFunctionChanged(String function) {
        if (!"floating_ball_single_tap_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same row update as onSingleTapFunctionChanged, applied only when this picker edits the
     * long-press key.
     */
    @Override
    public void onLongPressFunctionChanged(String function) {
        if (!"floating_ball_long_pressed_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same row update, applied only when this picker edits the double-tap key.
     */
    @Override
    public void onDoubleTapFunctionChanged(String function) {
        if (!"floating_ball_double_tap_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same row update, applied only when this picker edits the horizontal-press key.
     */
    @Override
    public void onPressedHorizontallyFunctionChanged(String function) {
        if (!"floating_ball_pressed_horizontally_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same row update, applied only when this picker edits the press-up key.
     */
    @Override
    public void onPressedUpFunctionChanged(String function) {
        if (!"floating_ball_pressed_up_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same row update, applied only when this picker edits the press-down key.
     */
    @Override
    public void onPressedDownFunctionChanged(String function) {
        if (!"floating_ball_pressed_down_function".equals(this.gestureKey)) {
            return;
        }
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            FunctionItem item = (FunctionItem) child.getTag();
            boolean z = item.function != null && item.function.equals(function);
            item.checked = z;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The divider can only be toggled on ROM 12 and above with a title view, so on other setups
     * scrolling has no visible effect on it.
     */
    private void setDividerVisible(boolean dividerVisible) {
        if (this.osVersion >= 12.0f && this.titleView != null) {
            this.titleView.showDivider(dividerVisible);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called explicitly and the close animation is
        // applied, matching the back-button and item-click exits.
        super.onBackPressed();
        finish();
        overridePendingTransition(this.closeEnterAnim, this.closeExitAnim);
    }

    /**
     * Seeds Secure settings for each gesture key that has no value yet and leaves existing values
     * untouched. The defaults are "open_menu" for single tap, "home" for long press, "back" for
     * horizontal, and "none" for up and down. Double tap is the special case: it is written as
     * "none" only when single tap is also unset and double tap is unset or already "none". If
     * single tap already has a value, a missing double-tap key stays missing.
     */
    private void initDefaultSettings() {
        String singleTapKey = Settings.Secure.getString(getContentResolver(), "floating_ball_single_tap_function");
        String doubleTapKey = Settings.Secure.getString(getContentResolver(), "floating_ball_double_tap_function");
        if (singleTapKey == null && (doubleTapKey == null || "none".equals(doubleTapKey))) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_double_tap_function", "none");
        }
        String singleTapFunction = Settings.Secure.getString(getContentResolver(), "floating_ball_single_tap_function");
        if (singleTapFunction == null) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_single_tap_function", "open_menu");
        }
        String longPressFunction = Settings.Secure.getString(getContentResolver(), "floating_ball_long_pressed_function");
        if (longPressFunction == null) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_long_pressed_function", "home");
        }
        String pressedHorizontallyFunction = Settings.Secure.getString(getContentResolver(), "floating_ball_pressed_horizontally_function");
        if (pressedHorizontallyFunction == null) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_pressed_horizontally_function", "back");
        }
        String pressedDownFunction = Settings.Secure.getString(getContentResolver(), "floating_ball_pressed_down_function");
        if (pressedDownFunction == null) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_pressed_down_function", "none");
        }
        String pressedUpFunction = Settings.Secure.getString(getContentResolver(), "floating_ball_pressed_up_function");
        if (pressedUpFunction == null) {
            Settings.Secure.putString(getContentResolver(), "floating_ball_pressed_up_function", "none");
        }
    }

    /**
     * Adapter over the filtered FunctionItem list. A null list is rejected at construction with a
     * NullPointerException.
     */
    class FunctionAdapter extends BaseAdapter {
        private List items;

        FunctionAdapter(List items) {
            if (items == null) {
                throw new NullPointerException();
            }
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a missing view is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(GestureTapFunctionActivity.this).inflate(2131427380, null);
            }
            TextView titleText = (TextView) convertView.findViewById(android.R.id.title);
            RadioButton radioButton = (RadioButton) convertView.findViewById(2131230805);
            FunctionItem item = getItem(position);
            radioButton.setChecked(item.checked);
            titleText.setText(item.title);
            titleText.setEnabled(true);
            // Tagging the row with its FunctionItem lets the click listener and the change
            // callbacks read back and update the same object.
            convertView.setTag(item);
            return convertView;
        }

        @Override
        public FunctionItem getItem(int position) {
            return (FunctionItem) this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * One row: the display title, whether its radio button is checked, and the function key saved
     * when the row is chosen. The change callbacks mutate checked in place.
     */
    class FunctionItem {
        String title;
        boolean checked;
        String function;

        FunctionItem(String title, boolean checked, String function) {
            this.title = title;
            this.checked = checked;
            this.function = function;
        }
    }
}

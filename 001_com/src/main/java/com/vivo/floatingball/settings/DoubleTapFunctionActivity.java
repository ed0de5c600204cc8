/*
 * Settings screen that lists the functions a double tap on the floating ball can trigger, each row
 * with a radio button. onCreate takes the stored function keys, filters them through
 * FloatingBallManager, and drops any key that has no label or whose required app, device feature
 * or permission is missing. The row matching the manager's current function starts checked.
 * Tapping a row hands its key to the manager, reports a statistic if the choice differs from the
 * value read in onStart, and closes the screen. The activity listens to the manager from onCreate
 * until onDestroy, and onFunctionSelected syncs the checks and also closes the screen.
 */
package com.vivo.floatingball.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.AnimInterpolators;
import com.vivo.floatingball.util.DeviceFeatureUtils;
import com.vivo.floatingball.util.DeviceUtils;
import com.vivo.floatingball.util.AppInstallChecker;
import com.vivo.floatingball.util.PermissionChecker;
import com.vivo.floatingball.util.SettingsHelper;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class DoubleTapFunctionActivity extends Activity implements FloatingBallManager.FunctionListener {
    private FunctionAdapter adapter;
    private FloatingBallManager functionManager;
    private ListView functionList;
    /**
     * Baseline read in onStart; a tap reports a change only when this is non-null and differs from
     * the tapped key.
     */
    private String initialFunction;
    private PermissionChecker permissionChecker;

    /**
     * Required by the listener interface; this screen reacts only to onFunctionSelected.
     */
    @Override
    public void onToggleChanged(boolean z) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_double_tap_function);
        this.permissionChecker = new PermissionChecker(this);
        BbkTitleView bbkTitleView = (BbkTitleView) (Object) findViewById(R.id.bbk_title_view);
        bbkTitleView.setCenterText(getResources().getString(R.string.double_tap_floating_ball));
        bbkTitleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoubleTapFunctionActivity.this.finish();
            }
        });
        bbkTitleView.showLeftButton();
        bbkTitleView.setLeftButtonEnable(true);
        // Initialised before the filter loop below asks about split-screen support.
        DeviceFeatureUtils.init(this);
        this.functionManager = FloatingBallManager.getInstance(getApplicationContext());
        // Paired with removeFunctionListener in onDestroy, so callbacks reach this activity only
        // while it exists.
        this.functionManager.addFunctionListener(this);
        ArrayList arrayList = new ArrayList();
        String currentFunction = FloatingBallManager.getInstance(getApplicationContext()).getCurrentFunction();
        // The checker is initialised before the lookup, and the result is computed once for the
        // whole loop, not per key.
        AppInstallChecker.init(getApplicationContext());
        boolean wechatInstalled = AppInstallChecker.isAppInstalled("com.tencent.mm");
        for (String functionKey : FloatingBallManager.filterFunctions(SettingsHelper.getInstance(FloatingBallApplication.getInstance()).getFunctions())) {
            String string;
            // Keys with no entry in the label map are skipped, so they never get a row.
            if (AnimInterpolators.functionLabels.get(functionKey) != null) {
                string = getResources().getString(AnimInterpolators.functionLabels.get(functionKey).intValue());
                // Skip functions that are unavailable on this device or lack their requirement
                if (!(TextUtils.isEmpty(string)
                        || (!wechatInstalled && ("wechat_pay_2".equals(functionKey) || "wechat_scan_2".equals(functionKey)))
                        || (!DeviceFeatureUtils.isSplitScreenSupported() && "split_screen".equals(functionKey))
                        || ("note_bill".equals(functionKey) && !DeviceUtils.isNoteBillSupported(FloatingBallApplication.getInstance()))
                        || ("vtouch".equals(functionKey) && !DeviceUtils.isVTouchSupported(FloatingBallApplication.getInstance()))
                        || ("wisdom_desktop".equals(functionKey) && !DeviceUtils.isWisdomDesktopSupported(FloatingBallApplication.getInstance()))
                        || ("scan_file".equals(functionKey) && !DeviceUtils.isScanFileSupported(FloatingBallApplication.getInstance()))
                        || ("scan_identify".equals(functionKey) && !DeviceUtils.isScanIdentifySupported(FloatingBallApplication.getInstance()))
                        || ("scan_translation".equals(functionKey) && !DeviceUtils.isScanTranslationSupported(FloatingBallApplication.getInstance()))
                        || ("driving_mode".equals(functionKey) && -1 == DeviceUtils.getDrivingMode(FloatingBallApplication.getInstance()))
                        || (AnimInterpolators.functionPermissions.get(functionKey) != null
                        && !this.permissionChecker.hasPermission(this, AnimInterpolators.functionPermissions.get(functionKey))))) {
                    // A row is added only when none of the exclusions above apply. For example,
                    // "split_screen" is dropped on a device without split-screen support, and
                    // "driving_mode" is dropped when getDrivingMode returns -1.
                    arrayList.add(new FunctionItem(string, functionKey.equals(currentFunction), functionKey));
                }
            }
        }
        this.adapter = new FunctionAdapter(arrayList);
        this.functionList = (ListView) findViewById(R.id.double_tap_function_lv);
        this.functionList.setAdapter(this.adapter);
        this.functionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The row's tag, set in getView, identifies the item, so the position argument is
                // not needed.
                FunctionItem functionItem = (FunctionItem) view.getTag();
                if (functionItem != null) {
                    DoubleTapFunctionActivity.this.functionManager.selectFunction(functionItem.functionKey);
                    // Example: if the baseline is "split_screen", tapping "vtouch" reports a
                    // change, while tapping "split_screen" again reports nothing.
                    if (!(DoubleTapFunctionActivity.this.initialFunction == null || DoubleTapFunctionActivity.this.initialFunction.equals(functionItem.functionKey))) {
                        StatisticsReporter.reportDoubleTapChanged(DoubleTapFunctionActivity.this.getApplicationContext());
                    }
                    DoubleTapFunctionActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start, so the baseline is fresh each time the screen becomes visible
        // again.
        this.initialFunction = this.functionManager.getCurrentFunction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.functionManager.removeFunctionListener(this);
    }

    @Override
    public void onFloatChanged(float f) {
    }

    @Override
    public void onStringChanged(String str) {
    }

    @Override
    public void onFlagChanged(boolean z) {
    }

    /**
     * Walks only the rows currently attached to the list and flips the checked flag on each row's
     * tagged item. These are the same objects the adapter holds, so notifyDataSetChanged redraws
     * the new state before the screen closes.
     */
    @Override
    public void onFunctionSelected(String str) {
        for (int i = 0; i < this.functionList.getChildCount(); i++) {
            FunctionItem functionItem = (FunctionItem) this.functionList.getChildAt(i).getTag();
            // A row with a null key is always unchecked.
            if (functionItem.functionKey == null || !functionItem.functionKey.equals(str)) {
                functionItem.checked = false;
            } else {
                functionItem.checked = true;
            }
        }
        this.adapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public void onFlagChangedAlt(boolean flag) {

    }


    @Override
    public void onStringChangedAlt(String path) {

    }

    /**
     * Data for one row: the label shown, the key passed to the manager, and a mutable checked flag
     * that drives the radio button.
     */
    class FunctionItem {
        public String functionKey;
        public String label;
        public boolean checked;

        public FunctionItem(String str, boolean z, String str2) {
            this.label = str;
            this.checked = z;
            this.functionKey = str2;
        }
    }

    /**
     * Keeps the list it is given rather than a copy, so checked flags changed through row tags
     * appear on the next redraw.
     */
    class FunctionAdapter extends BaseAdapter {
        private List<FunctionItem> items = new ArrayList<>();

        public FunctionAdapter(List<FunctionItem> list) {
            // A null list is rejected at construction, so getCount never has to handle null.
            if (list == null) {
                throw new NullPointerException();
            }
            this.items = list;
        }

        @Override
        public Object getItem(int i) {
            return getFunctionItem(i);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public FunctionItem getFunctionItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the stable id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row and inflates a new one only when none is supplied.
            if (view == null) {
                view = LayoutInflater.from(DoubleTapFunctionActivity.this).inflate(R.layout.item_double_tap_function, null);
            }
            TextView textView = (TextView) view.findViewById(android.R.id.title);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.checked_rb);
            View findViewById = view.findViewById(R.id.item_divider);
            FunctionItem functionItem = getFunctionItem(i);
            textView.setText(functionItem.label);
            radioButton.setChecked(functionItem.checked);
            // Below OS version 9.0 the divider is hidden (GONE) on the last row and shown
            // (VISIBLE) elsewhere. With 5 rows, for example, only i = 4 hides it. From 9.0 on, the
            // layout's own setting is left unchanged.
            if (findViewById != null && DeviceUtils.getOsVersion() < 9.0f) {
                findViewById.setVisibility(i == getCount() - 1 ? 8 : 0);
            }
            // The item tag is what the click listener and onFunctionSelected read back.
            view.setTag(functionItem);
            return view;
        }
    }
}

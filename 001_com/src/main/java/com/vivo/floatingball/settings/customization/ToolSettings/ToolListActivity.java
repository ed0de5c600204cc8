/*
 * List screen for customizing floating-ball tools. It builds a filtered list of ToolItem rows from
 * the mode's function spec string, shows them through ToolListAdapter, and holds a
 * ToolAdjustFrameLayout with the currently chosen functions. Add and delete requests arrive as
 * EventBus events while the activity is registered, between onCreate and onDestroy, and are passed
 * on to that layout; deleteFunc posts the delete event itself. onResume reloads the shown and
 * hidden specs from FloatingBallConfiguration and rebuilds the rows, so the list matches the
 * configuration each time the screen returns.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SettingsFuncAddEvent;
import com.vivo.floatingball.events.SettingsFuncDeleteEvent;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ToolListActivity extends ListActivity implements AbsListView.OnScrollListener{
    private static String TAG = "ToolListActivity";

    // For adjusting view
    ToolAdjustFrameLayout adjustLayout;
    /**
     * Specs the configuration reports as shown; cleared and refilled on every onResume.
     */
    ArrayList<String> shownSpecs = new ArrayList<String>();
    /**
     * After onResume this refers to the same list object as shownSpecs, not a copy, so changes
     * made through either name are seen through both.
     */
    ArrayList<String> shownSpecsRef = new ArrayList<String>();

    private ListView listView;
    private ToolListAdapter adapter;
    /**
     * Rows handed to the adapter. loadFuncItems clears and refills this list in place rather than
     * replacing it, and onResume then notifies the adapter.
     */
    private List funcItems;
    private Context context;
    private Activity activity;
    private BbkTitleView titleView;
    private HoldingLayout holdingLayout;
    private RelativeLayout mParent;
    /**
     * Configuration singleton, set in initViews; onResume calls refresh on it and reads both spec
     * lists from it.
     */
    private FloatingBallConfiguration toolManager;
    private List<String> hiddenSpecs = new ArrayList<String>();
    /**
     * Ordered function specs for the current mode, split from a semicolon-separated string;
     * loadFuncItems walks this list in order.
     */
    private List<String> funcSpecs = new ArrayList<String>();
    private String language = Locale.getDefault().getLanguage();
    /**
     * Icon size and inset in pixels, filled by initDimens; getToolIcon uses both to size bitmaps
     * drawn from vector drawables.
     */
    private int iconSize;
    private int iconInset;
    /**
     * ROM version read once in onCreate. From 11 the holding layout is used; from 12 the title
     * buttons are restyled and the title divider follows scrolling.
     */
    private float osVersion;

    private void loadFuncSpecs() {
        // Example: "a;b;none" yields a, b and none; loadFuncItems drops the "none" entries later.
        funcSpecs.clear();
        funcSpecs.addAll(Arrays.asList(StateUtils.getInstance(context).getFunctionListForMode().split(";")));
    }

    private void showDeleteLimitToast() {
        Toast.makeText(context, R.string.cannot_delete_anymore_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the spec to the adjust layout with no count check, unlike the delete handler.
     */
    public final void onBusEvent(SettingsFuncAddEvent param) {
        final String spec = param.spec;
        FloatingBallLog.info(TAG, "SettingsFuncAddEvent spec = " + spec);
        adjustLayout.addFunction(spec);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large foldable screens may rotate freely; all other devices are locked to portrait.
        if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        osVersion = VersionUtils.getRomVersion();
        // The layout choice decides where the title view comes from: the holding layout's header
        // map from 11, a plain view id below that.
        if (osVersion >= 11.0f) {
            setContentView(R.layout.bbk_listview_holing_activity);
            holdingLayout = (HoldingLayout) findViewById(R.id.holdingview);
            titleView = (BbkTitleView)holdingLayout.getHeaderSubViews().get("BbkTitleView");
        } else {
            setContentView(R.layout.bbk_listview_activity);
            titleView = (BbkTitleView) findViewById(R.id.bbk_title);
        }
        activity = this;
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // initDimens must run before any icon is built, because getToolIcon reads iconSize and
        // iconInset. context must be set before initViews, which fetches the configuration
        // singleton with it.
        initDimens();
        context = getBaseContext();
        initViews();
        // funcSpecs is still empty here because only onResume loads it, so this first load yields
        // no rows until onResume rebuilds the list.
        funcItems = new ArrayList();
        loadFuncItems();
        adapter = new ToolListAdapter(this, funcItems, activity, toolManager);
        adapter.setItems(funcItems);
        // Save goes on the left button and cancel on the right; all title setup is skipped when
        // the layout provided no title view.
        if (titleView != null) {
            titleView.setCenterText(getResources().getString(R.string.tool_customization_setting_title));
            titleView.initLeftButton(getResources().getString(R.string.save),
                BbkTitleView.TITLE_BTN_BACK,
                new SaveClickListener(this));
            titleView.initRightButton(getResources().getString(R.string.cancel), BbkTitleView.TITLE_BTN_CREATE,
                new CancelClickListener(this));
            titleView.showLeftButton();
            titleView.setLeftButtonEnable(true);
            titleView.setOnTitleClickListener(new ListViewClickListener(this));
        }
        // From version 12 both buttons get the same text color, the night mode is set through
        // reflection, and the divider starts hidden until onScroll shows it.
        if (osVersion >= 12.0f && titleView != null) {
            Button saveBtn = titleView.getLeftButton();
            Button cancelBtn = titleView.getRightButton();
            saveBtn.setTextColor(getColor(
                VersionUtils.isRomVersionAtLeast12() ? R.color.os_90_btn_text_color_highlight :
                    R.color.os_90_button_text_color_normal));
            cancelBtn.setTextColor(getColor(
                VersionUtils.isRomVersionAtLeast12() ? R.color.os_90_btn_text_color_highlight :
                    R.color.os_90_button_text_color_normal));
            ReflectUtils.invokeMethod(saveBtn, "setNightMode", new Class[]{int.class}, new Object[]{0});
            ReflectUtils.invokeMethod(cancelBtn, "setNightMode", new Class[]{int.class}, new Object[]{0});
            titleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
            titleView.showDivider(false);
        }
        FloatingBallUtils.setCommonWindowBackground(this);
        // Row dividers are turned off on the list itself; the title divider is toggled by onScroll
        // instead.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases whatever the adapter registered, after the activity's own EventBus registration
        // has been removed.
        adapter.unregister();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh first, so the shown and hidden lists read below reflect the current
        // configuration.
        toolManager.refresh();
        hiddenSpecs.clear();
        hiddenSpecs.addAll(toolManager.getHiddenFunctionSpecs());
        shownSpecs.clear();
        shownSpecs.addAll(toolManager.getShowedFunctionSpecs());
        shownSpecsRef = shownSpecs;
        FloatingBallLog.info(TAG, "onResume mHideFunctionSpecs = " + hiddenSpecs);
        // Specs must be loaded before items, since loadFuncItems reads funcSpecs.
        loadFuncSpecs();
        this.loadFuncItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The title divider shows only once the first row has scrolled off the top;
        // setDividerVisible ignores this below version 12.
        if (firstVisibleItem == 0) {
            setDividerVisible(false);
        } else {
            setDividerVisible(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // holdingLayout is set only from version 11, hence the null check.
        if (holdingLayout != null) {
            holdingLayout.springBack();
        }
    }

    private void initViews() {
        this.listView = this.getListView();
        toolManager = FloatingBallConfiguration.getInstance(context);
        // The adjust layout gets a back-reference to this activity and the root parent view; these
        // lookups depend on the content view set in onCreate.
        adjustLayout = findViewById(R.id.tq_float_funcs);
        adjustLayout.setToolListActivity(this);
        if (VersionUtils.getRomVersion() >= 9.0f) {
            adjustLayout.setBackgroundColor(getResources().getColor(R.color.os_90_bg_translucent));
        } else {
            adjustLayout.setBackgroundColor(getResources().getColor(R.color.default_bg_translucent));
        }
        mParent = findViewById(R.id.root_parent);
        adjustLayout.setViewParent(mParent);
    }

    /**
     * Rebuilds rows from funcSpecs in order. It skips "none", any spec missing either icon
     * resource, device-gated specs whose feature checks fail, and specs whose mapped package is
     * not installed. Each remaining spec becomes a ToolItem whose title is read with getString on
     * its FUNCTION_ICON_RES value and whose bitmap is built from its large icon.
     */
    private void loadFuncItems() {
        this.funcItems.clear();
        boolean wechatDoubleAppDisplayed = false;
        // The two entries ending in _2 appear only when the package checked by DoubleAppUtils has
        // a dual-app instance.
        if (DoubleAppUtils.isPackageInDoubleApp("com.tencent.mm")) {
            wechatDoubleAppDisplayed = true;
        }
        for (String specCurr : funcSpecs) {
            if ("none".equals(specCurr)) {
                continue;
            }
            if (FloatingBallConfig.FUNCTION_ICON_RES.get(specCurr) == null
                    || FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr) == null) {
                continue;
            }
            if (!wechatDoubleAppDisplayed && ("wechat_pay_2".equals(specCurr)
                    || "wechat_scan_2".equals(specCurr))) {
                continue;
            }
            // split_screen is left out on low-RAM devices.
            if (!FloatingBallUtils.isNotLowRam() && "split_screen".equals(specCurr)) {
                continue;
            }
            if ("note_bill".equals(specCurr)
                && !VersionUtils.isWalletSupportedInChina(context)) {
                continue;
            }
            if ("vtouch".equals(specCurr)
                && !VersionUtils.isVTouchSupported(context)) {
                continue;
            }
            if ("wisdom_desktop".equals(specCurr)
                && !VersionUtils.isMoveToHiBoardSupported(context)) {
                continue;
            }
            if ("super_resolution".equals(specCurr)
                && !VersionUtils.isSuperResolutionSupported()) {
                continue;
            }
            if ("driving_mode".equals(specCurr)
                && -1 == VersionUtils.getCarModeStatus(FloatingBallApplication.getInstance())) {
                continue;
            }
            // The test is inverted compared with its neighbours: control_center is left out when
            // merged upslide is supported.
            if ("control_center".equals(specCurr)
                && VersionUtils.isUpslideMergedSupported(FloatingBallApplication.getInstance())) {
                continue;
            }
            if ("vivo_scan".equals(specCurr)
                && !VersionUtils.isScanFunctionSupported(FloatingBallApplication.getInstance())) {
                continue;
            }
            // Specs with no mapped package always pass this check; mapped ones need their package
            // installed.
            if (FloatingBallConfig.FUNCTION_PACKAGES.get(specCurr) != null
                && !PackageHelper.getInstance(this)
                .isPackageInstalled(context, FloatingBallConfig.FUNCTION_PACKAGES.get(specCurr))) {
                continue;
            }
            if (FloatingBallConfig.FUNCTION_ICON_RES.get(specCurr) == null
                || FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr) == null) {
                continue;
            }
            Integer iconResId = FloatingBallConfig.FUNCTION_ICON_RES.get(specCurr);
            Integer iconResIdLarge = FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr);
            if (iconResId == null || iconResIdLarge == null) {
                continue;
            }
            String title = getResources().getString(iconResId.intValue());
            Bitmap bitmap = this.buildFuncIcon(iconResIdLarge.intValue());
            ToolItem item = new ToolItem(specCurr, bitmap, title);
            this.funcItems.add(item);
        }
    }

    private void initDimens() {
        Resources res = getResources();
        this.iconSize = res.getDimensionPixelOffset(R.dimen.tool_icon_size);
        this.iconInset = res.getDimensionPixelSize(R.dimen.app_icon_inset);
    }

    public final void onBusEvent(SettingsFuncDeleteEvent param) {
        // Keeps at least one function: with one or none left, the delete is refused with a toast
        // and the layout is not touched.
        if (adjustLayout.getFuncCount() <= 1) {
            showDeleteLimitToast();
            return;
        }
        // Only reached when more than one function remains; the spec is then removed from the
        // adjust layout.
        final String spec = param.spec;
        FloatingBallLog.info(TAG, "SettingsFuncDeleteEvent spec = " + spec);
        adjustLayout.removeFunctionView(spec);
    }

    public void setDividerVisible(boolean visible) {
        // Below version 12, or without a title view, this does nothing.
        if (osVersion >= 12.0f && titleView != null) {
            titleView.showDivider(visible);
        }
    }

    /**
     * Returns the bitmap of a BitmapDrawable as is; a VectorDrawable is drawn
     * into a bitmap of the icon size minus the inset on each side.
     *
     * @param context
     * @param resId
     * @return bitmap of Floating ball icon.
     */
    private Bitmap getToolIcon(Context context, int resId) {
        // Any drawable that is neither a bitmap nor a vector throws, so every large icon resource
        // must be one of those two. Example: icon size 48 and inset 4 give a 40 by 40 bitmap.
        final Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            return bmpDrawable.getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            int size = iconSize - iconInset * 2;
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Composes the icon in three steps: draws icon_bg at the origin of an app_icon_size square,
     * draws the tool icon offset by the inset on both axes, then scales the square to
     * app_icon_content_size. The local iconSize shadows the field and comes from app_icon_size,
     * not tool_icon_size.
     */
    private Bitmap buildFuncIcon(int funcIcon) {
        Bitmap drawable = getToolIcon(context, funcIcon);
        Bitmap backGround = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bg);

        Resources res = getResources();
        int iconSize = res.getDimensionPixelSize(R.dimen.app_icon_size);
        int iconPadding = res.getDimensionPixelSize(R.dimen.app_icon_inset);
        int viewSize = res.getDimensionPixelSize(R.dimen.app_icon_content_size);


        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap);
        // A background that fails to decode comes back as null and is skipped, leaving a
        // transparent backdrop.
        if (backGround != null) {
            canvas.drawBitmap(backGround, 0, 0, p);
        }
        if (drawable != null) {
            canvas.drawBitmap(drawable, iconPadding, iconPadding, p);
        }
        // resize
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: a 60-pixel square scaled to 45 uses a factor of 0.75 on each axis.
        float scaleWidth = ((float) viewSize) / w;
        float scaleHeight = ((float) viewSize) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmapResized = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmapResized;
    }

    public void deleteFunc(String spec) {
        // Posts an event instead of removing directly, so the one-function limit in the delete
        // handler applies here too.
        EventBus.getDefault().post(new SettingsFuncDeleteEvent(spec));
    }

}

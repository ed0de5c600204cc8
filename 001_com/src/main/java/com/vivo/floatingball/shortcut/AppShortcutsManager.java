/*
 * Builds and runs the floating ball's app shortcut panel. It reads the shortcut order from a
 * secure setting and turns each key into an icon and title through ShortcutLoader. It then lays
 * the shortcuts out three per page in a ViewPager, with up to three indicator dots. A
 * ContentObserver and EventBus events trigger reloads, icon and title refreshes, and launches.
 * Reloads and launch preparation are posted to the main looper through mainHandler, while
 * LaunchTask, which starts the activity, is posted to WorkerThread. The host moves, scales and
 * fades the panel through the public animation methods, and release undoes the registrations made
 * during construction.
 */
package com.vivo.floatingball.shortcut;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.outoftime.OutOfTimeAppHelper;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FloatingBallStateChangedEvent;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.UpdateChangeableApkIconEvent;
import com.vivo.floatingball.events.system.AppTransitionEvent;
import com.vivo.floatingball.shortcut.event.LaunchShortcutEvent;
import com.vivo.floatingball.shortcut.event.RefreshShortcutViewEvent;
import com.vivo.floatingball.shortcut.event.TitleChangedEvent;
import com.vivo.floatingball.shortcut.loader.ShortcutInfo;
import com.vivo.floatingball.shortcut.loader.ShortcutLoader;
import com.vivo.floatingball.shortcut.ui.ShortcutIconPool;
import com.vivo.floatingball.shortcut.ui.ShortcutIconView;
import com.vivo.floatingball.shortcut.ui.ShortcutViewPager;
import com.vivo.floatingball.ui.AnimatedFloatingBallIdleView;
import com.vivo.floatingball.util.CommonUtils;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StatsManager;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.WorkerThread;

import java.util.ArrayList;

public class AppShortcutsManager {
    private static final String TAG = "AppShortcutsManager";

    /**
     * Root of the inflated panel; the helper tasks and animation listeners in this package read it
     * directly, so it must be assigned before any of them run.
     */
    FrameLayout panelView;

    FloatingBallManager panelHost;
    /**
     * Short edge of the screen in pixels, used as the width when animatePanelToSide and
     * HorizontalEdgeListener work out slide targets.
     */
    int screenWidth;
    private int iconDiameter;
    Context context;

    /**
     * Holds the raw order string last passed to loadPackageShortcuts, not a single package; it is
     * parsed into shortcutKeys and compared with the setting so unchanged orders are not reloaded.
     */
    private String currentPackage = null;
    /**
     * Package from the latest AppTransitionEvent, seeded from the top package at construction;
     * shouldStartFreeForm compares it with the launcher package.
     */
    private String transitionPackage;
    /**
     * Keys parsed from currentPackage, each with the package name before the first comma; null
     * until the first load.
     */
    private ArrayList shortcutKeys;
    /**
     * Entries that passed the filters in loadShortcutInfos, kept in key order; layoutPages builds
     * its pages from this list.
     */
    private ArrayList shortcutInfos = new ArrayList();
    /**
     * Packages that may take the free-form path in shouldStartFreeForm and that
     * ComponentLaunchTask refuses under split screen.
     */
    static ArrayList excludedPackages = VersionUtils.getHotAppPackages();
    int iconSpacing;
    private Handler mainHandler;
    private ShortcutIconPool viewPool;
    private ShortcutLoader iconProvider;
    private ShortcutMessageMonitor orderWatcher;

    /**
     * Filled in fixed order by inflateViews, so dot i marks page i; there are always three.
     */
    private ArrayList indicatorDots = new ArrayList(3);
    /**
     * One LinearLayout per page of up to three icon views, rebuilt on each load and served by
     * ShortcutPagerAdapter.
     */
    private ArrayList pageLayouts = new ArrayList(3);
    private ShortcutViewPager viewPager;
    /**
     * Starts at -1 so the first setCurrentPage call updates the dots whatever index it gets.
     */
    private int currentPage = -1;
    private LinearLayout indicatorContainer;
    /**
     * Created with a null handler, so onChange is not tied to the main thread;
     * reloadIfOrderChanged therefore posts the reload to mainHandler.
     */
    private ContentObserver orderObserver = new ShortcutOrderObserver(this, null);
    private ViewPager.OnPageChangeListener pageChangeListener = new ShortcutPageChangeListener(this);
    /**
     * Taken from getFunctionOrderCount and only used to size panelWidth.
     */
    private int ballSize;
    private float density;
    private FloatingBallConfiguration screenConfig;
    int edgeMargin;
    private TextView emptyHint;
    private int baseDimension;
    private int panelWidth;
    int labelWidth;
    int panelPadding;
    /**
     * Horizontal shift applied to the panel's x in setPanelPosition and animatePanelOut, set in
     * bindListeners.
     */
    private int panelOffsetX;
    /**
     * Replaced on every animatePanelToSide call; resetPosition cancels it so a running slide
     * cannot move the panel afterwards.
     */
    private ValueAnimator panelAnimator;
    private int slideDirection;

    /**
     * Reads dimensions and metrics first, then inflates, wires listeners, records the top package
     * and registers observers. bindListeners needs the views from inflateViews. Its direct
     * onChange call posts the first reload to mainHandler instead of loading inline.
     */
    public AppShortcutsManager(Context context, FloatingBallManager panelHost) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.viewPool = ShortcutIconPool.getInstance(this.context);
        this.iconProvider = new ShortcutLoader(this.context);
        this.orderWatcher = new ShortcutMessageMonitor(this.context);
        this.panelHost = panelHost;
        ScreenInfo screenInfo = ScreenInfo.getInstance(context);
        this.screenWidth = screenInfo.getShortEdge();
        Resources res = context.getResources();
        this.screenConfig = FloatingBallConfiguration.getInstance(this.context);
        this.ballSize = this.screenConfig.getFunctionOrderCount();
        this.density = context.getResources().getDisplayMetrics().density;
        this.iconSpacing = res.getDimensionPixelSize(R.dimen.shortcut_panel_distance);
        this.panelPadding = res.getDimensionPixelSize(R.dimen.shortcut_panel_padding);
        this.iconDiameter = res.getDimensionPixelSize(R.dimen.app_shortcut_icon_size);
        this.edgeMargin = res.getDimensionPixelSize(R.dimen.shortcut_panel_min_distance);
        this.baseDimension = res.getDimensionPixelSize(R.dimen.shortcut_panel_max_width);
        // Multiplies before dividing by three so integer division keeps precision; updateBallSize
        // recomputes the same width with a density-scaled margin in place of the fixed 5.
        this.panelWidth = res.getDimensionPixelSize(R.dimen.shortcut_panel_max_width) * MathUtils.ceilDivideByThree(this.ballSize) / 3 + 5;
        this.labelWidth = res.getDimensionPixelSize(R.dimen.panel_label_width);
        this.panelAnimator = ValueAnimator.ofFloat(0, 1f);
        this.inflateViews();
        this.bindListeners();
        this.initLauncherPackage();
        this.registerObservers();
    }

    // Three shortcuts per page
    private void layoutPages() {
        int count = shortcutInfos.size();

        // Steps through shortcutInfos three at a time: with 7 entries pageOffset takes 0, 3 and 6,
        // giving pages of 3, 3 and 1 views.
        for (int pageOffset = 0; pageOffset < count; pageOffset += 3) {
            LinearLayout pageLayout = viewPool.createContainer();

            for (int itemIndex = pageOffset; itemIndex < pageOffset + 3
                    && itemIndex < count; ++itemIndex) {
                // Views come from the shared pool; clearPages gives them back, so it has to run
                // before the next layout.
                ShortcutIconView shortcutView = viewPool.acquire();
                shortcutView.bind((ShortcutInfo) shortcutInfos.get(itemIndex));
                pageLayout.addView(shortcutView);
            }
            pageLayouts.add(pageLayout);
        }
    }

    /**
     * Returns true as soon as the loader hands back a different Drawable object for any bound
     * entry; the test is by identity, so an equal but new instance also counts as a change.
     */
    private boolean isIconChanged() {
        boolean changed = false;
        int count = shortcutInfos.size();
        for (int i = 0; i < count; i++) {
            ShortcutInfo info = (ShortcutInfo) shortcutInfos.get(i);
            Drawable newDrawable = iconProvider.getIcon(info.key, false, false);
            if (info.icon != newDrawable) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Fixed pixel size from resources, applied to every page that
     * ShortcutPagerAdapter.instantiateItem adds.
     */
    private ViewPager.LayoutParams createPageLayoutParams() {
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.shortcut_panel_width);
        layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.shortcut_page_height);
        return layoutParams;
    }

    /**
     * Reads the order setting, falling back to the special app list, and posts a reload to the
     * main looper only when the value differs from currentPackage.
     */
    final void reloadIfOrderChanged() {
        String newOrder = CommonUtils.SecureSettings.getString(context, "floating_ball_shortcut_order",
                VersionUtils.getSpecialAppList());
        if (!TextUtils.equals(currentPackage, newOrder)) {
            mainHandler.post(new ShortcutReloadTask(this, newOrder));
        }
    }

    private void initLauncherPackage() {
        this.transitionPackage = VersionUtils.getTopPackageName();
    }

    /**
     * Sizes the panel, attaches the page and click listeners and works out panelOffsetX as half
     * the ball diameter minus half the ball gap; a 100 px ball and a 20 px gap give 50 - 10 = 40.
     */
    private void bindListeners() {
        ScreenInfo screenInfo = ScreenInfo.getInstance(context.getApplicationContext());
        int ballWidth = screenInfo.getBallDiameter() / 2;
        int gap = context.getResources().getDimensionPixelSize(R.dimen.shortcut_panel_ball_gap) / 2;
        panelOffsetX = ballWidth - gap;
        int width = context.getResources().getDimensionPixelSize(R.dimen.shortcut_panel_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.shortcut_panel_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        this.panelView.setLayoutParams(params);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        // Runs the order check once at startup, since the registered observer only reacts to later
        // changes.
        orderObserver.onChange(true, null);
        this.emptyHint.setOnClickListener(new SettingsClickListener(this));
    }

    private void inflateViews() {
        // Inflated without a parent; the host attaches panelView itself.
        this.panelView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.app_shortcuts_layout, null);
        indicatorContainer = (LinearLayout) this.panelView.findViewById(R.id.app_shortcuts_dots);
        indicatorDots.add((ImageView) indicatorContainer.findViewById(R.id.dot_shortcut_one));
        indicatorDots.add((ImageView) indicatorContainer.findViewById(R.id.dot_shortcut_two));
        indicatorDots.add((ImageView) indicatorContainer.findViewById(R.id.dot_shortcut_three));
        this.viewPager = (ShortcutViewPager) this.panelView.findViewById(R.id.app_shortcut_view_pager);
        emptyHint = (TextView) this.panelView.findViewById(R.id.app_shortcut_empty_hint);
    }

    /**
     * Rebuilds shortcutInfos from shortcutKeys. Forbidden packages are skipped, and packages the
     * loader lists as pending get a dimmed icon and a label from createSandClockLabel. Any entry
     * left with a null icon or an empty title is logged and dropped.
     */
    private void loadShortcutInfos() {
        shortcutInfos.clear();
        // A null key list gives zero iterations and leaves shortcutInfos empty.
        int count = shortcutKeys == null ? 0 : shortcutKeys.size();

        for (int i = 0; i < count; i++) {
            String key = (String) shortcutKeys.get(i);
            // The package is the text before the first comma, or the whole key if there is no
            // comma.
            String packageName = key.split(",")[0];
            Drawable icon = iconProvider.getIcon(key, false, false);
            String titleText = iconProvider.getTitle(key, true);
            CharSequence title = titleText;
            ShortcutInfo.BadgeState badgeState = iconProvider.getBadgeState(key, true);
            if (CustomManager.getInstance(FloatingBallApplication.getInstance()).isForbidden(packageName)) {
                FloatingBallLog.debug(TAG, "loadAllShutcutsInfo--app is forbidden:" + packageName);
            } else {
                if (iconProvider.getPendingPackages().contains(packageName)) {
                    icon = OutOfTimeAppHelper.dimDrawable(icon);
                    title = OutOfTimeAppHelper.createSandClockLabel(context, titleText, labelWidth, false);
                }

                if (icon == null || TextUtils.isEmpty(title)) {
                    FloatingBallLog.warn(TAG, "shortcut data error:" + key);
                } else {
                    ShortcutInfo shortcutInfo = new ShortcutInfo(key, icon, title, badgeState);
                    shortcutInfos.add(shortcutInfo);
                }
            }
        }
    }

    private void bindPagerAdapter() {
        // A new adapter on each load makes the pager rebuild its pages from the current
        // pageLayouts.
        this.viewPager.setAdapter(new ShortcutPagerAdapter());
    }

    /**
     * Watches only the exact order setting URI, without descendants, and subscribes this object's
     * onBusEvent handlers; release reverses both.
     */
    private void registerObservers() {
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("floating_ball_shortcut_order"), false, this.orderObserver);
        EventBus.getDefault().register(this);
    }

    /**
     * Resets each icon view and returns it to the pool before detaching it, then empties the pager
     * and the page list; pages with no children skip removeAllViews.
     */
    private void clearPages() {
        int pagesSize = pageLayouts.size();

        for (int pageIndex = 0; pageIndex < pagesSize; ++pageIndex) {
            LinearLayout page = (LinearLayout) pageLayouts.get(pageIndex);
            int count = page.getChildCount();

            for (int itemIndex = 0; itemIndex < count; ++itemIndex) {
                ShortcutIconView view = (ShortcutIconView) page.getChildAt(itemIndex);
                view.reset();
                viewPool.release(view);
            }
            if (count > 0) {
                page.removeAllViews();
            }
        }
        if (pagesSize > 0) {
            this.viewPager.removeAllViews();
        }
        pageLayouts.clear();
    }

    private void updateCalendarIcon() {
        // Builds the calendar key for the current user, fetches its latest icon and broadcasts
        // both so listeners can swap the icon.
        String calendarKey = ShortcutInfo.buildKey("com.bbk.calendar", UserHandle.myUserId());
        Drawable latestCalendarIcon = iconProvider.getIcon(calendarKey, false, false);
        EventBus.getDefault().send(new UpdateChangeableApkIconEvent(calendarKey, latestCalendarIcon));
    }

    private void refreshCalendarShortcuts() {
        FloatingBallLog.debug(TAG, " update Calendar Apk Icon");
        // Re-parses the stored order string without rebuilding pages; the icon event is sent only
        // if at least one key remains.
        shortcutKeys = ShortcutInfo.parseValidKeys(currentPackage);
        if (this.hasShortcuts()) {
            updateCalendarIcon();
        }
    }

    private void updateEmptyState() {
        // Decides on the pages built, not on the keys parsed, so an order whose entries are all
        // filtered out still shows the empty hint; on special devices the host panel is added or
        // removed to match.
        boolean hasShortcuts = this.pageLayouts.size() > 0;
        if (hasShortcuts) {
            emptyHint.setVisibility(View.INVISIBLE);
            if (VersionUtils.isSpecialDevice()) {
                panelHost.addShortcutsPanel();
            }
        } else {
            emptyHint.setText(R.string.shortcut_empty_hint);
            if (VersionUtils.isSpecialDevice()) {
                panelHost.removeShortcutsPanel();
            }
            this.emptyHint.setVisibility(View.VISIBLE);
        }
    }

    public final void onBusEvent(RefreshShortcutViewEvent event) {
        // Clears the loader caches and reloads the whole current order, but only when some icon
        // object has changed.
        if (this.isIconChanged()) {
            iconProvider.clearCaches();
            this.loadPackageShortcuts(currentPackage);
        }
    }

    /**
     * Undoes what the constructor set up: loader resources, the order observer, the message
     * monitor and the EventBus subscription.
     */
    public void release() {
        this.iconProvider.destroy();
        this.context.getContentResolver().unregisterContentObserver(this.orderObserver);
        orderWatcher.unregister();
        EventBus.getDefault().unregister(this);
    }

    public FrameLayout getPanelView() {
        return this.panelView;
    }

    public void fadeOutPanel() {
        // The view is hidden only by HidePanelTask at the end of the 150 ms fade, so the panel
        // stays laid out while it fades.
        this.panelView.animate().alpha(0f)
                .setDuration(150L)
                .setInterpolator(FloatingBallConfig.INTERP_SLIDE_OUT)
                .withEndAction(new HidePanelTask(this))
                .start();
    }

    /**
     * True for any non-null, non-empty key list, even when every key is later filtered out of
     * shortcutInfos.
     */
    public boolean hasShortcuts() {
        return shortcutKeys != null && shortcutKeys.size() > 0;
    }

    public void resetPosition() {
        // Cancels any slide first so its update listener cannot overwrite the translation set
        // here.
        this.panelAnimator.cancel();
        this.panelView.setTranslationX(panelHost.getExpandedOutlineLeftX());
        this.panelView.setTranslationY(panelHost.getExpandedOutline().top);
    }

    public void resetToFirstPage() {
        this.viewPager.setCurrentItem(0);
    }

    public void expandPanel() {
        // Becomes visible first, then grows from the zero scale set by setPanelPosition to full
        // size at the expanded position over 300 ms.
        panelView.setVisibility(View.VISIBLE);
        panelView.animate().alpha(1).scaleX(1).scaleY(1)
                .x(AnimatedFloatingBallIdleView.getExpandPanelLeft())
                .y(AnimatedFloatingBallIdleView.getTopPanelTop()).setDuration(300L)
                .setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT).start();
    }

    public void fadeInPanel() {
        // Set to visible before the 200 ms fade so the alpha change can be seen.
        panelView.setVisibility(View.VISIBLE);
        panelView.animate().alpha(1).setDuration(200L)
                .setInterpolator(FloatingBallConfig.INTERP_SLIDE_OUT_ALT).start();
    }

    public final void onBusEvent(
            FloatingBallStateChangedEvent event) {
        // Runs only when the ball becomes visible and the stored order string contains the
        // calendar package.
        if (event.visible
                && this.currentPackage != null
                && this.currentPackage.contains("com.bbk.calendar")) {
            this.refreshCalendarShortcuts();
        }
    }

    /**
     * Full reload: it stores the order, parses the keys and returns the old views to the pool.
     * Entries and pages are built only when keys exist; then the empty hint is updated, the dots
     * are forced to page 0 and a new adapter is bound. ShortcutReloadTask runs it on the main
     * looper.
     */
    void loadPackageShortcuts(String packageName) {
        this.currentPackage = packageName;
        this.shortcutKeys = ShortcutInfo.parseValidKeys(currentPackage);
        this.clearPages();
        if (this.hasShortcuts()) {
            this.loadShortcutInfos();
            this.layoutPages();
            // The monitor's delayed setup is scheduled only when there is at least one key.
            orderWatcher.scheduleDelayedInit();
        }
        this.updateEmptyState();
        this.setCurrentPage(0, true);
        this.bindPagerAdapter();
    }

    public void setPanelPosition(int x, int y) {
        // Puts the panel at the ball, shifted right by panelOffsetX, at zero scale; this is the
        // start state that expandPanel animates from.
        this.panelView.setX(x + this.panelOffsetX);
        this.panelView.setY(y);
        this.panelView.setScaleX(0f);
        this.panelView.setScaleY(0f);
    }

    /**
     * Looks up the launcher activity for the tapped key. If one is found, LaunchActivityTask runs
     * on WorkerThread; if not, the key is only reported to stats.
     */
    public final void onBusEvent(LaunchShortcutEvent event) {
        String key = ShortcutInfo.buildKey(event.shortcutKey, event.launchType);
        LauncherActivityInfo activityInfo = this.iconProvider.getActivityInfo(key, true);
        if (activityInfo != null) {
            WorkerThread.getHandler().post(new LaunchActivityTask(this, activityInfo));
        } else {
            StatsManager.getInstance().reportEventWithExtra(2, 1, "10033_3", "10033_3_1", key);
        }
    }

    public void updateBallSize(int newSize) {
        this.ballSize = newSize;
        // Example: with baseDimension 900, ceilDivideByThree returning 2 and density 3, the width
        // is 900 * 2 / 3 + 15 = 615 px.
        this.panelWidth = (int) (this.baseDimension
                * MathUtils.ceilDivideByThree(this.ballSize) / 3 + this.density * 5.0F);
    }

    public final void onBusEvent(AppTransitionEvent event) {
        // Stores the latest transitioning package for shouldStartFreeForm.
        this.transitionPackage = event.packageName;
    }

    /**
     * Stores the new title in the loader for the first key whose package matches event.shortcutKey
     * only; existing views are not rebound here.
     */
    public final void onBusEvent(TitleChangedEvent event) {
        if (shortcutKeys == null) {
            return;
        }
        for (String key : (ArrayList<String>) shortcutKeys) {
            String packageName = key.split(",")[0];
            if (TextUtils.equals(packageName, event.shortcutKey)) {
                iconProvider.putTitle(key, event.title);
                break;
            }
        }
    }

    public void launchComponent(ComponentName component, int userId,
            boolean preferFreeForm, boolean newTaskFlag) {
        // Only posts the work to the main looper; ComponentLaunchTask does the checks and the
        // collapse.
        this.mainHandler.post(new ComponentLaunchTask(this, preferFreeForm, component,
                userId, newTaskFlag));
    }

    private boolean shouldStartFreeForm(boolean preferFreeForm, String packageName) {
        // All four conditions must hold: the package is in excludedPackages, it is not restricted,
        // the focused display is 0, and either the last transition package is not the launcher
        // package or free form is preferred.
        return excludedPackages.contains(packageName)
                && !CustomManager.getInstance(this.context).isAppRestricted(packageName)
                && DisplayHelper.getInstance(this.context).getFocusedDisplay() == 0
                && (!TextUtils.equals("com.bbk.launcher2", transitionPackage) || preferFreeForm);
    }

    /**
     * Does nothing when the page is unchanged, unless enforceUpdate is set. Dots show only when
     * there are two or more pages, and only for the first pageCount of them: 2 pages show dots 0
     * and 1 and hide dot 2, while a single page hides all three.
     */
    public void setCurrentPage(int pageIndex, boolean enforceUpdate) {
        if (currentPage != pageIndex || enforceUpdate) {
            currentPage = pageIndex;
            int pageCount = pageLayouts.size();
            int dotCount = indicatorDots.size();

            for (int i = 0; i < dotCount; ++i) {
                ImageView dot = (ImageView) indicatorDots.get(i);
                if (pageCount > 1 && i < pageCount) {
                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.INVISIBLE);
                }
                boolean isSelected = pageIndex == i;
                this.setIndicatorState(dot, isSelected);
            }
        }
    }

    private void setIndicatorState(ImageView dot, boolean selected) {
        dot.setImageResource(selected ? R.drawable.dot_shortcut_selected : R.drawable.dot_shortcut);
    }

    /**
     * The reverse of expandPanel: shrinks and fades toward the ball, using the same panelOffsetX
     * shift as setPanelPosition.
     */
    public void animatePanelOut(int x, int y) {
        this.panelView.animate().alpha(0).scaleY(0).scaleX(0).x((float) (x + panelOffsetX))
                .y(y).setDuration(300L).setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT).start();
    }

    /**
     * Starts one 200 ms slide on a new animator after cancelling the old one, so two update
     * listeners never run at once. Direction 0 or 2 slides sideways toward the side that holds the
     * host outline's center; any other direction moves translationY from its current value to
     * snapX.
     */
    public void animatePanelToSide(int direction) {
        this.slideDirection = direction;
        this.panelAnimator.cancel();
        this.panelAnimator = ValueAnimator.ofFloat(0, 1f);

        // Example: screenWidth 1080, panelWidth 600, iconDiameter 120 and edgeMargin 30 give 540 -
        // 300 - 60 - 30 = 150, each half taken with integer division.
        float snapX = (float) (screenWidth / 2 - panelWidth / 2 - iconDiameter / 2 - edgeMargin);
        float panelCenterX = this.panelHost.getExpandedOutline().centerX();
        float currentX = this.panelView.getTranslationX();
        float currentY = this.panelView.getTranslationY();
        boolean isTop = slideDirection == 0;
        boolean edgeInterpolator = slideDirection == 2;
        if (!isTop && !edgeInterpolator) {
            this.panelAnimator.setDuration(200L);
            this.panelAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
            this.panelAnimator.addUpdateListener(new VerticalMoveListener(this, currentY, snapX));
            this.panelAnimator.start();
        } else if (panelCenterX < screenWidth / 2) {
            this.panelAnimator.setDuration(200L);
            this.panelAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
            this.panelAnimator.addUpdateListener(new HorizontalMoveListener(this, currentX));
            this.panelAnimator.start();
        } else {
            this.panelAnimator.setDuration(200L);
            this.panelAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
            this.panelAnimator.addUpdateListener(new HorizontalEdgeListener(this, currentX));
            this.panelAnimator.start();
        }
    }

    /**
     * Serves the pages already built in pageLayouts; each page view is its own key object, and
     * isViewFromObject compares them by identity.
     */
    public class ShortcutPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object container) {
            return view == container;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return AppShortcutsManager.this.pageLayouts.size();
        }

        @Override
        public int getItemPosition(Object item) {
            return AppShortcutsManager.this.pageLayouts.indexOf(item);
        }

        /**
         * Appends the prebuilt page to the pager (index -1 means at the end) with the fixed page
         * size, and returns that same view as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView((View) AppShortcutsManager.this.pageLayouts.get(position),
                    -1, createPageLayoutParams());
            return AppShortcutsManager.this.pageLayouts.get(position);
        }
    }

    /**
     * Runs on WorkerThread once PostLaunchTask posts it; ComponentLaunchTask fills in its fields
     * before handing it over.
     */
    class LaunchTask implements Runnable {
        public ComponentName component;
        int userId;
        boolean preferFreeForm;
        boolean newTaskFlag;

        @Override
        public void run() {
            // Free-form launches go out as an event on the main thread, marked 1 when userId is
            // the double-app user and 0 otherwise.
            if (shouldStartFreeForm(preferFreeForm, component.getPackageName())) {
                boolean isDoubleApp = DoubleAppUtils.getDoubleAppUserId() == userId;
                EventBus.getDefault().sendOntoMainThread(new StartToFreeFormStackEvent(component, isDoubleApp ? 1 : 0));
            } else {
                Intent intent = new Intent();
                // With newTaskFlag, as SettingsClickListener sets it, the component starts
                // single-top in a new task; otherwise the intent imitates a launcher tap with MAIN
                // and LAUNCHER, new task and task reset if needed.
                if (newTaskFlag) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                intent.setComponent(component);

                // A failure is only logged, so a start that throws ends the launch without any
                // feedback.
                try {
                    context.startActivityAsUser(intent, new UserHandle(userId));
                } catch (Exception e) {
                    FloatingBallLog.debug(TAG, "startActivityAsUser: " + e.getMessage());
                }
            }
        }
    }
}

/*
 * Lets the user pick which apps sit in a small grid (funcGrid) and shows every other app in a
 * name-sorted RecyclerView with an alphabet index. Grid entries are spec strings "package,userId",
 * loaded from FloatingBallConfiguration into showedSpecs and written back in on-screen order
 * whenever the grid changes. onCreate runs handleLongPress, which binds views, reads sizes, loads
 * specs, builds the adapter and starts LoadAppsTask; onResume then rebuilds the list without the
 * apps already in the grid. shouldRemove moves an app into the grid, each grid item's remove
 * button starts a removal that onItemClick carries out, and the grid holds at most nine items.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.alphaindex.ToastThumb;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.proxy.ImageUtilProxy;
import com.vivo.floatingball.settings.customization.base.BaseFuncActivity;
import com.vivo.floatingball.util.Alphabet;
import com.vivo.floatingball.util.ApplicationHelper;
import com.vivo.floatingball.util.FloatingBallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationGridActivity extends BaseFuncActivity implements AppPadAdapter.RemoveCallback {
    static String TAG = "ApplicationGridActivity";
    AppPadAdapter adapter;
    private com.vivo.floatingball.shortcut.loader.ShortcutLoader shortcutIconLoader;
    private List appList;
    ApplicationListHelper appListHelper;
    RecentContentListener recentListener;
    int initialIndex = -1;
    private PackageManager packageManager;
    private com.vivo.floatingball.FloatingBallConfiguration specManager;
    private Bitmap defaultIcon;
    private LoadAppsTask loadTask;
    private ToastThumb alphabetThumb;
    /**
     * Upper bound on icons preloaded by onLongPressTimeout; it is lowered to the list size when
     * fewer apps exist and stays lowered, e.g. 20 apps turn 35 into 20 for later calls too.
     */
    private int maxCatchCount = 35;
    boolean listenerRegistered = false;
    boolean destroyed = false;
    LinearLayout topContainer = null;
    /**
     * Spec strings ("package,userId") of the apps in the grid, reloaded by refreshView and
     * replaced by updateShowedSpecs after each grid change.
     */
    List showedSpecs = new ArrayList();
    BroadcastReceiver colorToneReceiver = new GridColorToneReceiver(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GridLayoutListener(this);
    private final Comparator nameComparator = new AppItemComparator(this);
    private Runnable updateRunnable = new SpecsUpdateRunnable(this);

    /**
     * Must run after cancelLongPressTimer has bound alphabetThumb; the task runs on the shared
     * thread pool, so it does not queue behind other AsyncTasks on the default serial executor.
     */
    private void initAlphabetAndLoad() {
        alphabetThumb.setAlphabet(Alphabet.letters);
        alphabetThumb.setSlideListener(new GridThumbSlideListener(this));
        loadTask = new LoadAppsTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rebuilds showedSpecs from the grid children's tags in their visual order, dropping
     * duplicates, and saves that order. The pending updateRunnable is removed before it is posted
     * again, so a burst of changes triggers one update 300 ms after the last.
     */
    private void updateShowedSpecs() {
        List specs = new ArrayList();

        for (int i = 0; i < funcGrid.getChildCount(); ++i) {
            String spec = (String) funcGrid.getChildAt(i).getTag();
            if (!specs.contains(spec)) {
                specs.add(spec);
            }
        }

        showedSpecs = specs;
        FloatingBallLog.info(TAG, "showedAppSpecs = " + specs);
        FloatingBallConfiguration.getInstance(context).saveAppOrder(specs);
        mHandler.removeCallbacks(updateRunnable);
        mHandler.postDelayed(updateRunnable, 300L);
    }

    final void addLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        // Four columns in portrait, seven in landscape; the layout manager is set again so the new
        // span count takes effect.
        gridLayoutManager.setSpanCount(isPortrait ? 4 : 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        updateToastVisibility(isPortrait);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.destroyed = false;
        setContentView(R.layout.activity_app_pad);
        this.appListHelper = new ApplicationListHelper(context);
        // packageManager has to be set before handleLongPress, which asks it for the default
        // activity icon.
        this.packageManager = context.getPackageManager();
        recentListener = new RecentContentListener();
        this.shortcutIconLoader = new com.vivo.floatingball.shortcut.loader.ShortcutLoader(context);
        this.appList = new ArrayList();

        this.handleLongPress();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vivo.intent.action.WALLPAPER_COLORTONE");
        // Registered here and unregistered at the end of onDestroy.
        context.registerReceiver(this.colorToneReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.shortcutIconLoader.destroy();
        IconCache.getInstance().clear();
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        this.destroyed = true;
        // A load still in progress is cancelled, so AsyncTask reports it to onCancelled and not to
        // onPostExecute of a destroyed activity.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // The helper's listener and receivers are released only when listenerRegistered is set,
        // and clearing the flag keeps this to a single release.
        if (listenerRegistered) {
            appListHelper.removeListener(recentListener);
            appListHelper.unregisterReceivers();
            listenerRegistered = false;
        }

        appListHelper.refreshAll();
        // appListHelper is nulled after its final refresh, so nothing may use it once onDestroy
        // has run.
        this.appListHelper = null;
        context.unregisterReceiver(this.colorToneReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAppList();
    }

    /**
     * Static entry point that forwards to the private updateToastVisibility.
     */
    static void callUpdateToastVisibility(ApplicationGridActivity activity, boolean portrait) {
        activity.updateToastVisibility(portrait);
    }

    // spec format: "<package>,<userId>"
    private View createGridItem(String spec) {
        // A spec without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric user
        // part throws NumberFormatException; "a.b,0" yields package a.b and user 0.
        String pkg = spec.split(",")[0];
        int userId = Integer.valueOf(spec.split(",")[1]);
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.app_pad_grid_item, null);
        item.setLayoutParams(
                new ViewGroup.LayoutParams(itemWidth, itemHeight));
        ImageView imageView = (ImageView) item.findViewById(R.id.app_icon);
        imageView.setImageDrawable(shortcutIconLoader.getIcon(spec, false, true));
        TextView appName = (TextView) item.findViewById(R.id.app_name);
        // An app with an empty label yields null instead of a view, so callers must check the
        // result.
        if (TextUtils.isEmpty(ApplicationHelper.getAppLabel(context, pkg, userId))) {
            FloatingBallLog.warn(TAG, "shortcut data error: text is null");
            return null;
        } else {
            appName.setText(ApplicationHelper.getAppLabel(context, pkg, userId));
            // The spec tag lets findViewWithTag and updateShowedSpecs find this item later.
            item.setTag(spec);
            ImageView remove = (ImageView) item.findViewById(R.id.remove);
            // The remove button hands this item's spec to postItemClick.
            remove.setOnClickListener(v -> {
                postItemClick(spec);
            });
            return item;
        }
    }

    /**
     * Reads item and cell sizes and the grid counts from resources into the fields createGridItem
     * uses, so it must run before any grid item is built.
     */
    private void updateFuncAreaBounds() {
        Resources resources = getResources();
        cellHeight = resources.getDimensionPixelOffset(R.dimen.app_pad_cell_height);
        itemWidth = resources.getDimensionPixelOffset(R.dimen.app_pad_item_width);
        itemHeight = resources.getDimensionPixelOffset(R.dimen.app_icon_max_dimens);
        columnCount = resources.getDimensionPixelOffset(R.dimen.app_pad_func_column_count);
        itemSpacing = resources.getDimensionPixelOffset(R.dimen.app_pad_item_spacing);
        rowCount = resources.getDimensionPixelOffset(R.dimen.app_pad_func_row_count);
        itemCount = resources.getDimensionPixelOffset(R.dimen.app_pad_func_item_count);
    }

    /**
     * Does the whole view setup in a fixed order: binds views and the title, builds the adapter
     * around a redrawn default icon, reads sizes, loads specs, sets up the grid and list, then
     * starts loading. Views are bound first because every later step uses them.
     */
    private void handleLongPress() {
        recyclerView = (RecyclerView) findViewById(R.id.application_list);
        Drawable drawable = packageManager.getDefaultActivityIcon();
        defaultIcon = ImageUtilProxy
                .createRedrawIconBitmap(context, drawable, true, this.getPackageName(), null);
        adapter = new AppPadAdapter(this, this, defaultIcon);
        cancelLongPressTimer();
        setupLayoutTransitions();
        updateFuncAreaBounds();
        refreshView();
        // Keeps room for three item rows even while the grid holds fewer items.
        funcGrid.setMinimumHeight(itemHeight * 3);
        recyclerView.setAdapter(adapter);
        gridLayoutManager = new GridLayoutManager(this, isPortrait ? 4 : 7);
        // 1 is the vertical orientation constant of RecyclerView.
        gridLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(gridLayoutManager);
        initAlphabetAndLoad();
    }

    /**
     * Preloads icons of the first maxCatchCount apps into IconCache and skips packages that
     * already have a cached bitmap; the helper's list must already be filled.
     */
    final void onLongPressTimeout() {
        int count = appListHelper.appList.size();
        FloatingBallLog.debug(TAG, "initCatchBitmap:" + count);
        if (count < maxCatchCount) {
            maxCatchCount = count;
        }

        for (int i = 0; i < maxCatchCount; ++i) {
            AppInfo appItem = (AppInfo) appListHelper.appList.get(i);
            IconLoadTask task = new IconLoadTask(context, 2, appItem, null);
            if (IconCache.getInstance().getBitmap(appItem.getPackageName()) == null) {
                task.loadIconToCache(appItem.isHidden());
            }
        }
    }

    /**
     * Sets the title and binds the view fields; the rest of handleLongPress depends on them, so
     * this runs first.
     */
    private void cancelLongPressTimer() {
        initTitleBar();
        titleView.setCenterText(getResources().getString(R.string.prop_func_app));
        mParent = (LinearLayout) findViewById(R.id.container);
        funcGrid = (GridLayout) findViewById(R.id.drop_area);
        dummyGrid = (GridLayout) findViewById(R.id.dummy_grid);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        dragImage = (ImageView) findViewById(R.id.drag_image);
        topContainer = (LinearLayout) findViewById(R.id.top_container);
        alphabetThumb = (ToastThumb) findViewById(R.id.alphabet_thumb);
    }

    /**
     * Rebuilds appList from all helper apps minus those already in the grid, sorts it by name and
     * hands it to the adapter.
     */
    final void refreshAppList() {
        appList.clear();
        boolean shouldAdd = true;
        boolean isAbove = true;

        // More than nine specs disables the adapter's items: 9 specs leave them enabled, 10
        // disable them.
        if (showedSpecs.size() <= 9) {
            isAbove = false;
        }

        adapter.setItemsEnabled(!isAbove);

        // skip apps that are already shown in the grid area
        for (int i = 0; i < appListHelper.appList.size(); ++i) {
            AppInfo app = (AppInfo) appListHelper.appList.get(i);

            int j;
            String spec;
            String pkg;
            boolean dual;
            // An app matches a spec with exactly two parts when the package names agree and the
            // app's dual flag equals whether the user part is "999", so "a.b,999" matches only the
            // dual copy of a.b and "a.b,0" only the normal one. The update clause sets shouldAdd
            // back to true after each non-matching spec, which clears a false left over from the
            // previous app.
            for (j = 0; j < showedSpecs.size(); shouldAdd = true) {
                spec = (String) showedSpecs.get(j);
                if (spec.split(",").length == 2) {
                    pkg = spec.split(",")[0];
                    dual = TextUtils.equals("999", spec.split(",")[1]);
                    if (TextUtils.equals(pkg, app.getPackageName()) &&
                            app.isDual() == dual) {
                        shouldAdd = false;
                        break;
                    }
                }

                ++j;
            }

            if (shouldAdd) {
                appList.add(app);
            }
        }

        // Sorted with nameComparator before the adapter gets it, so list positions follow name
        // order.
        Collections.sort(appList, nameComparator);
        adapter.setApps(appList);
    }

    @Override
    protected void refreshView() {
        this.specManager = FloatingBallConfiguration.getInstance(this.context);
        this.showedSpecs = this.specManager.getShowedAppSpecs();
        FloatingBallLog.debug(TAG, "load app data, all function specs => " + this.showedSpecs);
    }

    @Override
    protected void onDelayedUpdate() {
        // Drops every cached icon and rebinds the list so the icons are drawn again.
        super.onDelayedUpdate();
        IconCache.getInstance().clear();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDragCleanup() {
        // Saves the grid order once a drag has finished.
        this.updateShowedSpecs();
    }

    @Override
    protected void setupRecyclerView() {
        // Nine placeholder cells, matching the nine-item limit in loadData and shouldRemove.
        this.fillDummyViews(9, true);
    }

    /**
     * Static entry point that forwards an alphabet index to the private scrollToLetter.
     */
    static void callScrollToLetter(ApplicationGridActivity activity, int index) {
        activity.scrollToLetter(index);
    }

    /**
     * Scrolls to position + 1 of the first app whose label starts with the chosen letter, ignoring
     * case; "#" goes to the top, and a letter with no match leaves the list where it is. With the
     * list [Alpha, Camera], "C" finds Camera at 1 and scrolls to 2. The index must be within
     * Alphabet.letters.
     */
    private void scrollToLetter(int index) {
        if (this.recyclerView != null && this.appList != null) {
            String letter = (String) Alphabet.letters.get(index);
            if (!letter.equals("#")) {
                int position = 0;

                for (AppInfo appItem : (List<AppInfo>) appList) {
                    String label = appItem.getLabel();
                    if (!TextUtils.isEmpty(label) && letter.equalsIgnoreCase(String.valueOf(label.charAt(0)))) {
                        recyclerView.getLayoutManager().scrollToPosition(position + 1);
                        return;
                    }

                    position++;
                }

            } else {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Override
    protected void onItemClick(String spec) {
        // At least one app must stay in the grid, so removal is refused while the grid holds fewer
        // than two.
        if (funcGrid.getChildCount() < 2) {
            Toast.makeText(context, R.string.app_func_cannot_move, Toast.LENGTH_SHORT).show();
        } else {
            FloatingBallLog.debug(TAG, "remove grid area app func item, spec -> " + spec);
            View view = funcGrid.findViewWithTag(spec);
            if (view != null) {
                funcGrid.removeView(view);
                // Shows the placeholder at the freed slot: with 5 items, removing one leaves 4 and
                // reveals dummy cell 4.
                this.dummyGrid.getChildAt(funcGrid.getChildCount()).setVisibility(0);
                // showedSpecs must be updated before the comparison below, or the removed app
                // would still count as shown.
                this.updateShowedSpecs();

                List left = new ArrayList();
                // Snapshot of the list before the insert; the removeAll below compares against it
                // through AppInfo's equals.
                left.addAll(appList);
                List fillSpecs = new ArrayList();

                for (int i = 0; i < appListHelper.appList.size(); ++i) {
                    AppInfo app = (AppInfo) appListHelper.appList.get(i);
                    boolean shouldAdd = true;
                    for (String showedSpec : (List<String>) showedSpecs) {
                        if (showedSpec.split(",").length == 2) {
                            String pkg = showedSpec.split(",")[0];
                            boolean dual = TextUtils.equals("999", showedSpec.split(",")[1]);
                            if (TextUtils.equals(pkg, app.getPackageName()) &&
                                    app.isDual() == dual) {
                                shouldAdd = false;
                                break;
                            }
                        }
                    }

                    if (shouldAdd) {
                        fillSpecs.add(app);
                    }
                }

                // the app just removed from the grid is the one not yet in the list
                List diff = fillSpecs;
                diff.removeAll(left);
                // Inserted at the top and scrolled into view.
                adapter.insertItem((AppInfo) diff.get(0), 0);
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Override
    protected void loadData() {
        funcGrid.removeAllViews();
        for (int i = 0; i < this.showedSpecs.size(); ++i) {
            String spec = (String) this.showedSpecs.get(i);
            String pkg = spec.split(",")[0];
            if (!"none".equals(pkg) && !CustomManager.getInstance(this.getApplicationContext()).isForbidden(pkg)) {
                if (funcGrid.getChildCount() > 8) {
                    break;
                }

                View view = createGridItem(spec);
                if (view != null) {
                    funcGrid.addView(view);
                }
            }
        }
    }

    @Override
    public boolean shouldRemove(int position, String spec) {
        // With nine items the grid is full, so the move is refused with a toast and false;
        // otherwise the result comes from animating a new grid item from the list position.
        if (funcGrid.getChildCount() >= 9) {
            Toast.makeText(context, R.string.app_pad_func_item_over_limit, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            FloatingBallLog.info(TAG, "remove recycle view area item , position -> " + position + "  func -> " + spec);
            boolean result = animateItemToGrid(createGridItem(spec), position);
            return result;
        }
    }

    /**
     * The thumb is shown only when both the argument and isPortrait are true; 0 is View.VISIBLE
     * and 8 is View.GONE.
     */
    private void updateToastVisibility(boolean portrait) {
        boolean visible;
        visible = portrait;
        if (!isPortrait) {
            visible = false;
        }

        if (alphabetThumb != null) {
            alphabetThumb.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * Rebinds the list whenever ApplicationListHelper reports a change; onDestroy removes it from
     * the helper.
     */
    class RecentContentListener implements ApplicationListHelper.ChangeListener {
        private RecentContentListener() {
        }

        @Override
        public void onChanged() {
            if (adapter != null) {
                FloatingBallLog.info(TAG, "onRecentContentChange");
                adapter.notifyDataSetChanged();
            }
        }
    }
}

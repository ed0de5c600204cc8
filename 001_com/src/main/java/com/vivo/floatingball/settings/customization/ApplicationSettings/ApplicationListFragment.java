/*
 * Shows every installed app from ApplicationListHelper in a name-sorted ListView with an alphabet
 * scroll index. onCreate builds the helper, adapter, message handler and colour-tone receiver and
 * registers with EventBus. onCreateView inflates the layout for the ROM version, sets up the
 * alphabet thumb and reads the shown specs, and onViewCreated wires the scroll and header
 * listeners and starts ApplicationListLoadTask. onResume copies the helper's list into appList,
 * sorts it and pushes it to the adapter, while onDestroy undoes the registrations and cancels a
 * running load.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.app.Activity;
import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.FtFeature;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.alphaindex.ToastThumb;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.proxy.ImageUtilProxy;
import com.vivo.floatingball.util.Alphabet;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.settings.FloatingBallListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationListFragment extends ListFragment implements AbsListView.OnScrollListener {
    static String TAG = "ApplicationListFragment";
    /**
     * Sentinel -1 meaning no position; initialPosition starts with it.
     */
    static int noPosition = -1;
    Handler handler;
    private AppListAdapter adapter;
    ApplicationListHelper appListHelper;
    int initialPosition = noPosition;
    private ListView listView;
    ToastThumb alphabetThumb;
    RecentContentListener recentListener;
    LinearLayout topContainer = null;
    View headerView;
    private List appList;
    private Activity hostActivity;
    private Context appContext;
    private PackageManager packageManager;
    private Bitmap defaultIcon;
    private ApplicationListLoadTask loadTask;
    private HoldingLayout holdingLayout;
    /**
     * Cap on icons preloaded by cacheBitmaps; it is lowered for good to the list size when fewer
     * apps exist.
     */
    private int maxCatchCount = 35;
    boolean listenerRegistered = false;
    boolean destroyed = false;
    float headerScale = 1.0F;
    /**
     * Shown grid specs, read by loadSpecs during onCreateView.
     */
    private List specList = new ArrayList();
    BroadcastReceiver colorToneReceiver = new FragmentColorToneReceiver(this);
    private final Comparator nameComparator = new AppNameComparator(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatingBallLog.debug(TAG, "onCreate");
        this.hostActivity = this.getActivity();
        // appContext is the host activity itself, not the application context.
        this.appContext = getActivity();
        this.appListHelper = new ApplicationListHelper(this.appContext);
        this.packageManager = this.appContext.getPackageManager();
        this.recentListener = new RecentContentListener();
        this.appList = new ArrayList();
        Drawable drawable = this.packageManager.getDefaultActivityIcon();
        this.defaultIcon = ImageUtilProxy
                .createRedrawIconBitmap(this.appContext, drawable, true, this.hostActivity.getPackageName(), null);
        this.adapter = new AppListAdapter(this.appContext, this.appList, this.defaultIcon, this.hostActivity);
        setListAdapter(this.adapter);
        // Created on the thread that runs onCreate, so its messages are handled on the main
        // thread.
        this.handler = new MessageHandler();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vivo.intent.action.WALLPAPER_COLORTONE");
        appContext.registerReceiver(colorToneReceiver, intentFilter);

        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(VersionUtils.isRomVersionAtLeast12() ? R.layout.fragment_app_list2 : R.layout.fragment_app_list,
                        container, false);
        // On ROM 11 or newer outside overseas regions, the container's parent is cast to
        // HoldingLayout; otherwise holdingLayout stays null and onViewCreated attaches no header
        // listeners.
        if (VersionUtils.getRomVersion() >= 11.0F && !VersionUtils.isOverseasRegion()) {
            this.holdingLayout = (HoldingLayout) container.getParent();
        }

        // The thumb must be bound here, because onViewCreated checks alphabetThumb afterwards.
        setupAlphabetThumb(rootView);
        this.loadSpecs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IconCache.getInstance().clear();
        EventBus.getDefault().unregister(this);
        adapter.unregister();
        destroyed = true;
        // A load still in progress is cancelled so its results are not delivered after
        // destruction.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }

        // The listener and receivers are released only when listenerRegistered is set, and
        // clearing the flag keeps this to a single release.
        if (this.listenerRegistered) {
            this.appListHelper.removeListener(this.recentListener);
            this.appListHelper.unregisterReceivers();
            this.listenerRegistered = false;
        }

        this.appListHelper.refreshAll();
        // appListHelper is nulled after its final refresh, so nothing may use it once onDestroy
        // has run.
        this.appListHelper = null;
        this.appContext.unregisterReceiver(this.colorToneReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateAppList();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The host must be a FloatingBallListActivity; its divider is hidden while the first item
        // sits at the top and shown once the list scrolls away.
        if (firstVisibleItem == 0) {
            ((FloatingBallListActivity) this.hostActivity).setDividerVisible(false);
        } else {
            ((FloatingBallListActivity) this.hostActivity).setDividerVisible(true);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Size flag 0 while flinging, 1 while dragging by touch, 2 otherwise, which includes idle.
        if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
            adapter.setSizeFlag(0);
        } else if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            adapter.setSizeFlag(1);
        } else {
            adapter.setSizeFlag(2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FloatingBallLog.debug(TAG, "onViewCreated");
        this.listView = this.getListView();
        this.listView.setOnScrollListener(this);
        this.listView.setDividerHeight(0);
        this.topContainer = (LinearLayout) view.findViewById(R.id.top_container);
        this.headerView = view.findViewById(R.id.topImage);
        this.destroyed = false;
        // Header listeners need both a HoldingLayout and the alphabet thumb.
        if (this.holdingLayout != null && this.alphabetThumb != null) {
            this.holdingLayout.setHeaderStateChangedListener(new HeaderStateListener(this));
            this.holdingLayout.setHeaderScrollDistanceListener(new HeaderScrollListener(this));
        }

        // Loading starts only after the list view and its listeners are set.
        this.startLoadTask();
    }

    /**
     * Preloads icons of the first maxCatchCount apps into IconCache and skips packages already
     * cached; the helper's list must already be filled.
     */
    final void cacheBitmaps() {
        int count = appListHelper.appList.size();
        FloatingBallLog.debug(TAG, "initCatchBitmap:" + count);
        if (count < maxCatchCount) {
            maxCatchCount = count;
        }

        for (int i = 0; i < maxCatchCount; ++i) {
            AppInfo appItem = (AppInfo) appListHelper.appList.get(i);
            IconLoadTask task = new IconLoadTask(appContext, 2, appItem, null);
            if (IconCache.getInstance().getBitmap(appItem.getPackageName()) == null) {
                task.loadIconToCache(appItem.isHidden());
            }
        }

    }

    private void loadSpecs() {
        specList = FloatingBallConfiguration.getInstance(this.appContext).getShowedAppSpecs();
    }

    /**
     * Unlike the grid screen, no app is filtered out here; the same appList object is refilled
     * from the helper on every resume.
     */
    final void updateAppList() {
        appList.clear();

        for (int i = 0; i < appListHelper.appList.size(); ++i) {
            AppInfo app = (AppInfo) appListHelper.appList.get(i);
            appList.add(app);
        }

        Collections.sort(appList, nameComparator);
        updateFastScrollVisibility();
        adapter.setItems(appList);
        adapter.notifyDataSetChanged();
    }

    private void startLoadTask() {
        this.loadTask = new ApplicationListLoadTask(this);
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateFastScrollVisibility() {
        if (appList != null && alphabetThumb != null) {
            // The thumb appears only with more than 13 apps outside overseas regions: 13 apps hide
            // it, 14 show it.
            if (appList.size() > 13 && !VersionUtils.isOverseasRegion()) {
                this.alphabetThumb.setVisibility(0);
            } else {
                this.alphabetThumb.setVisibility(8);
            }
        }
    }

    public void applyListStyle() {
        FloatingBallUtils.springBackList(this.getListView());
    }

    static void callScrollToLetter(ApplicationListFragment fragment, int index) {
        fragment.scrollToLetter(index);
    }

    /**
     * Selects position + 1 of the first app whose label starts with the letter, ignoring case; "#"
     * selects the top, and a letter with no match changes nothing.
     */
    private void scrollToLetter(int index) {
        if (this.listView != null && this.appList != null) {
            String letter = (String) Alphabet.letters.get(index);
            if (!letter.equals("#")) {
                int position = 0;

                for (AppInfo appItem : (List<AppInfo>) appList) {
                    String label = appItem.getLabel();
                    if (!TextUtils.isEmpty(label) && letter.equalsIgnoreCase(String.valueOf(label.charAt(0)))) {
                        this.listView.setSelection(position + 1);
                        return;
                    }

                    position++;
                }

            } else {
                this.listView.setSelection(0);
            }
        }
    }

    protected void setupAlphabetThumb(View view) {
        alphabetThumb = (ToastThumb) view.findViewById(R.id.alphabet_thumb);
        // Layouts without a thumb skip the whole setup.
        if (alphabetThumb == null) {
            return;
        }
        boolean isCurvedScreen = FtFeature.isFeatureSupport("vivo.hardware.curvedscreen");
        FloatingBallLog.debug(TAG, " isCurvedScreen " + isCurvedScreen);
        // On curved screens the thumb's end margin is removed.
        if (isCurvedScreen) {
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.alphabetThumb.getLayoutParams();
            layout.setMarginEnd(0);
            this.alphabetThumb.setLayoutParams(layout);
        }
        // Sets a 500 ms toast delay, the letter set and a listener that scrolls the list by
        // letter.
        alphabetThumb.setToastDelayedTime(500);
        alphabetThumb.setAlphabet(Alphabet.letters);
        alphabetThumb.setSlideListener(new ThumbSlideListener(this));
    }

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

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Only what 10000 is handled: cached icons are dropped and the list rebinds so the
            // icons load again.
            if (message.what == 10000) {
                IconCache.getInstance().clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

package com.vivo.floatingball.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.BallHost;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.functions.ui.FunctionView;
import com.vivo.floatingball.settings.customization.ApplicationSettings.AppInfo;
import com.vivo.floatingball.settings.customization.ApplicationSettings.ApplicationGridActivity;
import com.vivo.floatingball.settings.customization.ToolSettings.ToolItem;
import com.vivo.floatingball.settings.customization.ToolSettings.ToolPadActivity;
import com.vivo.floatingball.shortcut.loader.ShortcutInfo;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.ScreenInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The customization screen: a long press and a drag reorder the tools, and the drop saves the order;
 * its "+" buttons open the tool and app pickers (phone and tablet), whose choices reach the running ball.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallCustomizationActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BallHost host;
    private FloatingBallManager ball;

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (host != null) {
            host.stop();
            EventBus.getDefault().unregister(ball);
        }
        ReflectionHelpers.setStaticField(DeviceTypeUtils.class, "deviceType", "phone");
        FloatingBallConfiguration.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /** Installs two apps, starts the ball with the first one on its shortcut page, opens the screen. */
    private FloatingBallCustomizationActivity startBallAndOpen() {
        host = new BallHost();
        host.installApp("com.example.one", "One");
        host.installApp("com.example.two", "Two");
        Settings.Secure.putString(resolver, "floating_ball_shortcut_order", "none;com.example.one,0");
        ball = host.start();
        FloatingBallCustomizationActivity activity = open(FloatingBallCustomizationActivity.class, null);
        // The "+" buttons drop taps within half a second of the last accepted one.
        idleFor(1000);
        return activity;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps the view with the tag and opens the screen that the tap started. */
    private <T extends Activity> T tapAndFollow(Activity from, String tag, Class<T> expected) {
        from.getWindow().getDecorView().findViewWithTag(tag).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The keys of the apps on the ball's shortcut page; null while the page shows another count. */
    private List<String> shortcutPage() {
        host.settle();
        Object shortcuts = ReflectionHelpers.getField(ball, "appShortcutsManager");
        List<LinearLayout> pages = ReflectionHelpers.getField(shortcuts, "pageLayouts");
        List<String> keys = new ArrayList<>();
        for (Object info : (List<?>) ReflectionHelpers.getField(shortcuts, "shortcutInfos")) {
            keys.add(((ShortcutInfo) info).key);
        }
        return pages.get(0).getChildCount() == keys.size() ? keys : null;
    }

    /** The position of the app's row among the items that the list's getItem returns. */
    private static int rowOf(List<?> apps, String pkg) {
        for (int i = 0; i < apps.size(); i++) {
            if (pkg.equals(((AppInfo) apps.get(i)).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    /** Lays the picker's list out and taps the button of its row at the position. */
    private static void tapRow(RecyclerView list, int position, int button) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        idleFor(1000);
    }

    private static void touch(FloatingBallCustomizationActivity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void draggingAToolOntoTheNextSlotSavesTheNewFunctionOrder() {
        ActivityController<FloatingBallCustomizationActivity> controller =
                Robolectric.buildActivity(FloatingBallCustomizationActivity.class).setup();
        FloatingBallCustomizationActivity activity = controller.get();
        GridLayout grid = activity.funcGrid;
        assertTrue(grid.getChildCount() >= 2);
        String first = (String) grid.getChildAt(0).getTag();
        String second = (String) grid.getChildAt(1).getTag();

        // The screen picks the cell under the finger from the grid's position, three columns a row.
        int[] gridAt = new int[2];
        grid.getLocationOnScreen(gridAt);
        int[] parentAt = new int[2];
        activity.mParent.getLocationOnScreen(parentAt);
        float y = gridAt[1] + ScreenInfo.getInstance(activity).getStatusBarHeight() + 5;
        float fromX = gridAt[0] - parentAt[0] + 5;
        float toX = fromX + grid.getWidth() / 3f;

        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, fromX, y);
        idleFor(250);
        touch(activity, down, MotionEvent.ACTION_MOVE, toX, y);
        idleFor(200);
        touch(activity, down, MotionEvent.ACTION_UP, toX, y);
        idleFor(500);

        String expected = second + ";" + first;
        FloatingBallSettingsActivityTest.waitUntil(() -> {
            String order = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                    "floating_ball_function_order");
            return order != null && order.startsWith(expected);
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void phoneAppPickerListsTheInstalledAppsAndATapPutsOneOnTheShortcutPage() {
        FloatingBallCustomizationActivity customization = startBallAndOpen();
        assertEquals(List.of("com.example.one,0"), shortcutPage());

        FloatingBallListActivity picker = tapAndFollow(customization, "add_app", FloatingBallListActivity.class);
        ListFragment list = (ListFragment) picker.getFragmentManager().findFragmentById(R.id.prefs_container);
        // The list loads on a worker thread; the adapter's first row is a header.
        List<?> apps = ReflectionHelpers.getField(list.getListAdapter(), "items");
        FloatingBallSettingsActivityTest.waitUntil(() -> rowOf(apps, "com.example.two") >= 0);
        assertTrue(rowOf(apps, "com.example.one") >= 0);
        View two = list.getListAdapter().getView(rowOf(apps, "com.example.two") + 1, null, list.getListView());
        two.findViewById(R.id.line).performClick();

        FloatingBallSettingsActivityTest.waitUntil(
                () -> List.of("com.example.one,0", "com.example.two,0").equals(shortcutPage()));
    }

    @Test
    public void tabletToolAndAppPickersOpenFromTheCustomizationScreenAndChangeThePanel() {
        ReflectionHelpers.setStaticField(DeviceTypeUtils.class, "deviceType", "tablet");
        FloatingBallCustomizationActivity customization = startBallAndOpen();
        // The default order fills all nine tool slots; the "+" shows once a tool is removed.
        assertNull(customization.funcGrid.findViewWithTag("add_func"));
        customization.funcGrid.findViewWithTag("settings").findViewById(R.id.delete_image_view).performClick();
        idleFor(1000);

        ToolPadActivity tools = tapAndFollow(customization, "add_func", ToolPadActivity.class);
        List<?> offeredTools = ReflectionHelpers.getField(tools.recyclerView.getAdapter(), "items");
        int pick = offeredTools.size() - 1;
        String tool = ((ToolItem) offeredTools.get(pick)).getSpec();
        tapRow(tools.recyclerView, pick, R.id.delete_img);

        ApplicationGridActivity apps = tapAndFollow(customization, "add_app", ApplicationGridActivity.class);
        List<?> offeredApps = ReflectionHelpers.getField(apps, "appList");
        FloatingBallSettingsActivityTest.waitUntil(() -> rowOf(offeredApps, "com.example.two") >= 0);
        tapRow(apps.recyclerView, rowOf(offeredApps, "com.example.two"), R.id.app_pad_remove);

        FloatingBallSettingsActivityTest.waitUntil(
                () -> List.of("com.example.one,0", "com.example.two,0").equals(shortcutPage()));
        ViewGroup tiles = ReflectionHelpers.getField(ball, "funcHostView");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            shown.add(((FunctionView) tiles.getChildAt(i)).getBoundFunction().getSpec());
        }
        assertTrue(shown.contains(tool));
        assertFalse(shown.contains("settings"));
    }
}

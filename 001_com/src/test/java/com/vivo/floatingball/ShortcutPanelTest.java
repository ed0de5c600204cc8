package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.shortcut.event.RefreshShortcutViewEvent;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.functions.ui.FunctionView;
import com.vivo.floatingball.shortcut.loader.ShortcutLoader;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.shortcut.ui.ShortcutIconView;

import app.outoftime.OutOfTimeAppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The app-shortcut pages of the expanded ball, from floating_ball_shortcut_order to the launch. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPanelTest {
    private BallHost host;

    @Before
    public void setUp() {
        host = new BallHost();
        host.installApp("com.example.one", "One");
        host.installApp("com.example.two", "Two");
    }

    @After
    public void tearDown() {
        host.stop();
        EventBus.getDefault().unregister(this);
    }

    private final List<StartToFreeFormStackEvent> freeFormStarts = new ArrayList<>();

    private void onBusEvent(StartToFreeFormStackEvent event) {
        freeFormStarts.add(event);
    }

    private int shortcutRefreshes;

    private void onBusEvent(RefreshShortcutViewEvent event) {
        shortcutRefreshes++;
    }

    /** A host app's content provider: answers every query with the given rows. */
    public static class RowsProvider extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        static String[] columns;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ShortcutIconView icon(FloatingBallManager ball, int page, int i) {
        return (ShortcutIconView) pages(ball).get(page).getChildAt(i);
    }

    private void setOrder(String order) {
        Settings.Secure.putString(host.app.getContentResolver(), "floating_ball_shortcut_order", order);
    }

    private static List<LinearLayout> pages(FloatingBallManager ball) {
        return ReflectionHelpers.getField(ball.appShortcutsManager, "pageLayouts");
    }

    @Test
    public void twoAppsShowOnTheFirstPageAndATapStartsTheFirst() {
        setOrder("none;com.example.one,0;com.example.two,0");
        FloatingBallManager ball = host.start();

        View panel = ball.appShortcutsManager.getPanelView();
        assertEquals(ball.expandedView, panel.getParent());
        assertEquals(1, pages(ball).size());
        LinearLayout firstPage = pages(ball).get(0);
        assertEquals(2, firstPage.getChildCount());
        ShortcutIconView first = (ShortcutIconView) firstPage.getChildAt(0);
        assertEquals(host.label("com.example.one"), ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.app_shortcut_empty_hint).getVisibility());

        first.performClick();
        host.settle();
        assertEquals(new ComponentName("com.example.one", "com.example.one.Main"), host.nextStartedActivity());
    }

    @Test
    public void aLanguageChangeRereadsTheTileAndShortcutTitles() {
        setOrder("com.example.one,0");
        FloatingBallManager ball = host.start();
        Map<?, FunctionView> tiles = ReflectionHelpers.getField(ball.functionManager, "functionViews");
        ShortcutLoader loader = ReflectionHelpers.getField(ball.appShortcutsManager, "iconProvider");
        for (FunctionView tile : tiles.values()) {
            ((TextView) tile.findViewById(R.id.function_label)).setText("stale");
        }
        loader.putTitle("com.example.one,0", "stale");
        EventBus.getDefault().register(this);
        Locale before = Locale.getDefault();
        try {
            RuntimeEnvironment.setQualifiers("fr-rFR");
            Locale.setDefault(Locale.FRANCE);
            host.app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            host.settle();
            assertTrue(tiles.size() > 1);
            for (FunctionView tile : tiles.values()) {
                assertEquals(host.app.getString(FloatingBallUtils.getDrawableResId(host.app, tile.getBoundFunction().getSpec())),
                        ((TextView) tile.findViewById(R.id.function_label)).getText().toString());
            }
            assertEquals(host.label("com.example.one"), loader.getTitle("com.example.one,0", true));
            // Loaders of earlier tests' balls still listen on the process-wide bus.
            int refreshes = shortcutRefreshes;
            assertTrue(refreshes >= 1);

            // The same locale again: the shortcut titles stay cached.
            loader.putTitle("com.example.one,0", "stale");
            host.app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            host.settle();
            assertEquals("stale", loader.getTitle("com.example.one,0", true));
            assertEquals(refreshes, shortcutRefreshes);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void fourAppsMakeTwoPagesWithDots() {
        host.installApp("com.example.three", "Three");
        host.installApp("com.example.four", "Four");
        setOrder("com.example.one,0;com.example.two,0;com.example.three,0;com.example.four,0");
        FloatingBallManager ball = host.start();

        assertEquals(2, pages(ball).size());
        assertEquals(3, pages(ball).get(0).getChildCount());
        View panel = ball.appShortcutsManager.getPanelView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dot_shortcut_two).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.dot_shortcut_three).getVisibility());
        ((ViewPager) panel.findViewById(R.id.app_shortcut_view_pager)).setCurrentItem(1);
        assertEquals(1, (int) ReflectionHelpers.getField(ball.appShortcutsManager, "currentPage"));
    }

    @Test
    public void emptyPageOpensCustomization() {
        setOrder("none");
        FloatingBallManager ball = host.start();

        TextView hint = ball.appShortcutsManager.getPanelView().findViewById(R.id.app_shortcut_empty_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(host.app.getString(R.string.shortcut_empty_hint), hint.getText().toString());
        hint.performClick();
        host.settle();
        assertEquals(new ComponentName("com.vivo.floatingball",
                "com.vivo.floatingball.settings.FloatingBallCustomizationActivity"), host.nextStartedActivity());
    }

    @Test
    public void changingTheOrderReloadsThePage() {
        setOrder("com.example.one,0");
        FloatingBallManager ball = host.start();
        assertEquals(1, pages(ball).get(0).getChildCount());

        setOrder("com.example.two,0;com.example.one,0");
        host.settle();
        ShortcutIconView first = (ShortcutIconView) pages(ball).get(0).getChildAt(0);
        assertEquals(host.label("com.example.two"), ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertNotNull(first.getParent());
        assertTrue(((ViewGroup) first.getParent()).getChildCount() == 2);
    }

    @Test
    public void badgeBroadcastShowsTheCountOnTheIcon() {
        RowsProvider.columns = new String[] {"uid", "pkg", "isOn"};
        RowsProvider.rows.clear();
        RowsProvider.rows.add(new Object[] {0, "com.example.one", "true"});
        Robolectric.setupContentProvider(RowsProvider.class, "com.android.systemui.desktopiconprovider");
        setOrder("com.example.one,0");
        FloatingBallManager ball = host.start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();

        host.app.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count_package_name", "com.example.one")
                .putExtra("badge_count_class_name", "com.example.one.Main")
                .putExtra("badge_count", 5));
        host.settle();
        TextView message = icon(ball, 0, 0).findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("5", message.getText().toString());
    }

    @Test
    public void hotAppOpensInFreeFormInsteadOfStarting() {
        host.installApp("com.tencent.mm", "WeChat");
        setOrder("com.tencent.mm,0");
        FloatingBallManager ball = host.start();
        EventBus.getDefault().register(this);

        icon(ball, 0, 0).performClick();
        host.settle();
        // Balls of earlier tests still listen on the process-wide bus, so count this package only.
        assertTrue(freeFormStarts.size() >= 1);
        assertEquals("com.tencent.mm", freeFormStarts.get(freeFormStarts.size() - 1).packageName);
        assertEquals(null, host.nextStartedActivity());
    }

    @Test
    public void outOfTimeAppIsDimmedWithTheHourglass() throws Exception {
        PackageInfo secure = new PackageInfo();
        secure.packageName = "com.iqoo.secure";
        secure.applicationInfo = new android.content.pm.ApplicationInfo();
        secure.applicationInfo.packageName = "com.iqoo.secure";
        secure.applicationInfo.metaData = new Bundle();
        secure.applicationInfo.metaData.putBoolean("time_manager_support", true);
        shadowOf(host.app.getPackageManager()).installPackage(secure);
        RowsProvider.columns = new String[] {"package"};
        RowsProvider.rows.clear();
        Robolectric.setupContentProvider(RowsProvider.class, "com.iqoo.secure.TimeManagerAppProvider");
        setOrder("com.example.one,0;com.example.two,0");
        FloatingBallManager ball = host.start();
        assertEquals(null, ((ImageView) icon(ball, 0, 1).findViewById(R.id.icon)).getDrawable().getColorFilter());

        RowsProvider.rows.add(new Object[] {"com.example.two"});
        host.app.getContentResolver().notifyChange(OutOfTimeAppHelper.IQOO_URI, null);
        CharSequence title = null;
        for (int i = 0; i < 100 && !(title instanceof Spanned); i++) {
            Thread.sleep(20);
            host.settle();
            title = ((TextView) icon(ball, 0, 1).findViewById(R.id.title)).getText();
        }
        assertEquals(1, ((Spanned) title).getSpans(0, 1, ImageSpan.class).length);
        assertTrue(title.toString().endsWith(host.label("com.example.two")));
        assertNotNull(((ImageView) icon(ball, 0, 1).findViewById(R.id.icon)).getDrawable().getColorFilter());
        assertEquals(host.label("com.example.one"),
                ((TextView) icon(ball, 0, 0).findViewById(R.id.title)).getText().toString());
    }
}

package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.settings.FloatingBallSkinActivity;
import com.vivo.floatingball.settings.skin.FloatingBallPhoneSkinActivity;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.skin2.SkinGuideHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** J45-J47: picking and applying a skin, the skin packages in assets/skins/, the skin guide dialog. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    private Application app;
    private FloatingBallManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons keep the first test's application and state.
        ReflectionHelpers.setStaticField(SkinCompatManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SkinGuideHelper.class, "instance", null);
        SkinCompatManager.init(app);
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
    }

    @After
    public void forgetManager() {
        if (manager != null) {
            EventBus.getDefault().unregister(manager);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the ball as the service does when the process starts (again, after a skin change). */
    private FloatingBallManager startBall() {
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        manager = Robolectric.buildService(FloatingBallService.class).create().get().floatingBallManager;
        idle(500);
        return manager;
    }

    private int ballCentre() {
        Bitmap ball = ReflectionHelpers.getField(startBall().animatedIdleView, "ballBitmap");
        return ball.getPixel(ball.getWidth() / 2, ball.getHeight() / 2);
    }

    private int appBallCentre() {
        Bitmap own = BitmapFactory.decodeResource(app.getResources(), R.drawable.floatingball);
        return own.getPixel(own.getWidth() / 2, own.getHeight() / 2);
    }

    @Test
    public void applyingAPickedSkinSavesItsNameAndTheBallDrawsFromThatSkinPackage() {
        Robolectric.buildActivity(FloatingBallSkinActivity.class,
                new Intent().putExtra("come_from", "1")).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingBallPhoneSkinActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("come_from"));

        FloatingBallPhoneSkinActivity activity =
                Robolectric.buildActivity(FloatingBallPhoneSkinActivity.class, page).setup().get();
        GridView grid = ReflectionHelpers.<List<GridView>>getField(activity, "gridViews").get(0);
        // The list's orange cell, packaged from the origine skin; its own title shows in the cell.
        assertEquals("Origine", ((com.vivo.floatingball.skin.SkinState) grid.getItemAtPosition(2)).skinName);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        activity.findViewById(R.id.id_btn_apply).performClick();

        long end = System.currentTimeMillis() + 5000;
        while (!"skin_orange.skin".equals(Settings.Secure.getString(app.getContentResolver(), "skinName"))) {
            assertTrue("skinName not written", System.currentTimeMillis() < end);
            SystemClock.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // The origine package's colour, not the app's own ball.
        int centre = ballCentre();
        assertEquals(Color.rgb(0xe0, 0x80, 0x20), centre);
        assertNotEquals(appBallCentre(), centre);
    }

    @Test
    public void anUnknownSkinNameFallsBackToTheAppsOwnBall() {
        Settings.Secure.putString(app.getContentResolver(), "skinName", "skin_unknown.skin");
        assertEquals(appBallCentre(), ballCentre());
    }

    @Test
    public void theGuideShowsOnTheFirstTapOnlyUntilTheSkinPageIsSeen() {
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_single_tap_function", "open_menu");
        startBall();
        // Loading the settings writes the last visit time: three days must pass before the guide.
        assertFalse(SkinGuideHelper.getInstance().shouldShowGuide());
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("last_visit_time", System.currentTimeMillis() - 259200000L).commit();

        BallHost.tapBall(manager);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "skin_visit"));
        assertNotEquals(4, manager.getBallState());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent skinPage = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingBallSkinActivity.class.getName(), skinPage.getComponent().getClassName());
        assertEquals("2", skinPage.getStringExtra("come_from"));

        ShadowAlertDialog.reset();
        BallHost.tapBall(manager);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, manager.getBallState());
        assertEquals(View.VISIBLE, manager.expandedView.getVisibility());
    }
}

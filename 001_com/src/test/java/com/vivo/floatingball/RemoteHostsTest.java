package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.vivo.favorite.nail.model.NailModel;
import com.vivo.floatingball.nail.NailRemoteManager;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.virtualbutton.VirtualButtonManager;
import com.vivo.virtualbutton.service.IVirtualButtonManagerService;
import com.vivo.virtualbutton.service.MutexModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import nail.service.remote.aidl.NailExport;

/** The other apps whose screen parts the ball keeps clear of: the virtual button and the nail. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHostsTest {
    private BallHost host;
    private MutexModel buttonArea;
    /** Not ready (no size) until a test places it: the ball then unbinds at once. */
    private NailModel nailArea = new NailModel(0, 0, 0, 0, false);
    private boolean nailMenuOpen;
    private int nailMenuCloses;

    @Before
    public void setUp() {
        host = new BallHost();
        IVirtualButtonManagerService.Stub button = new IVirtualButtonManagerService.Stub() {
            @Override
            public MutexModel getMutexModel() {
                return buttonArea;
            }
        };
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.virtualbutton.service.VirtualButtonManagerService").setPackage("com.vivo.virtualbutton"),
                new ComponentName("com.vivo.virtualbutton", "VirtualButtonManagerService"), button);
        NailExport.NailExportStub nail = new NailExport.NailExportStub() {
            @Override
            public NailModel getNailModel() {
                return nailArea;
            }

            @Override
            public boolean isNailMenuOpened() {
                return nailMenuOpen;
            }

            @Override
            public void closeNailMenu() {
                nailMenuCloses++;
                nailMenuOpen = false;
            }
        };
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("vivo.favorite.nail.exportservice").setPackage("com.vivo.favorite"),
                new ComponentName("com.vivo.favorite", "NailExportService"), nail);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void virtualButtonServiceIsBoundReadAndRebound() {
        buttonArea = new MutexModel(1, 1, 2, 1000, 300);
        host.start();
        assertNotNull(VirtualButtonManager.getInstance().getService());
        StateUtils stateUtils = StateUtils.getInstance(host.app);
        // The area is read narrowed by 42 at each end: 1042..1258.
        assertTrue(stateUtils.isOverlapVirtualButton(0, 1, 1100, 50));
        assertFalse(stateUtils.isOverlapVirtualButton(0, 1, 1300, 50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("com.vivo.nail.action.BROADCAST_NAIL_SERVICE_START",
                shadowOf(host.app).getBroadcastIntents().get(shadowOf(host.app).getBroadcastIntents().size() - 1).getAction());

        // The restart broadcast comes from the virtual-button app, which holds the receiver's permission.
        Intent restart = new Intent("com.vivo.virtual_button.action.BROADCAST_VIRTUAL_BUTTON_SERVICE_START");
        for (ShadowApplication.Wrapper wrapper : shadowOf(host.app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(restart.getAction())) {
                assertEquals("com.vivo.virtual.button.permission.BROADCAST_VIRTUAL_BUTTON_SERVICE_START",
                        wrapper.broadcastPermission);
                wrapper.broadcastReceiver.onReceive(host.app, restart);
            }
        }
        // Unbound and bound again: the service is back once the new connection arrives.
        assertEquals(null, VirtualButtonManager.getInstance().getService());
        host.settle();
        assertNotNull(VirtualButtonManager.getInstance().getService());
    }

    @Test
    public void ballMovesOffTheNailAreaAndATapClosesTheNailMenu() {
        FloatingBallManager ball = host.start();
        assertEquals(null, NailRemoteManager.getInstance().getNailExport());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.idleView.getLayoutParams();
        int y = params.y;
        int ballSize = ScreenInfo.getInstance(host.app).getBallSmallSize();
        nailArea = new NailModel(1, y - 10, 40, ballSize + 20, true);
        nailMenuOpen = true;

        host.app.sendBroadcast(new Intent("vivo.favorite.nail.nailball.broadcast").putExtra("status", "open"));
        host.settle();
        assertNotNull(NailRemoteManager.getInstance().getNailExport());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int movedY = ((WindowManager.LayoutParams) ball.idleView.getLayoutParams()).y;
        assertNotEquals(y, movedY);
        assertTrue(movedY + ballSize < nailArea.getStart() || movedY > nailArea.getStart() + nailArea.getHeight());

        long now = SystemClock.uptimeMillis();
        ball.idleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.idleView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, nailMenuCloses);
    }
}

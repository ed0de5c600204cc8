package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The volume panel by the expanded ball: a volume or ringer change shows it for 2 s. */
@RunWith(RobolectricTestRunner.class)
public class VolumePanelTest {
    private BallHost host;
    private FloatingBallManager ball;
    private AudioManager audio;

    @Before
    public void setUp() {
        host = new BallHost();
        ball = host.start();
        audio = host.app.getSystemService(AudioManager.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private ProgressBar progress() {
        return ball.volumePanel.findViewById(R.id.progress_bar);
    }

    @Test
    public void volumeBroadcastShowsThePanelByTheExpandedBallFor2Seconds() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        host.app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        host.settle();
        assertEquals(View.INVISIBLE, ball.volumePanel.getVisibility());

        ball.expandFloatingBall(false, false);
        host.settle();
        host.app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        host.settle();
        assertEquals(View.VISIBLE, ball.volumePanel.getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), progress().getMax());
        assertEquals(4, progress().getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, ball.appShortcutsManager.getPanelView().getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ball.volumePanel.getVisibility());
    }

    @Test
    public void ringerModeChangeShowsTheRingStreamEvenWithTheBallCollapsed() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        host.app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        for (int i = 0; i < 50 && progress().getProgress() != 3; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertEquals(View.VISIBLE, ball.volumePanel.getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), progress().getMax());
        assertEquals(3, progress().getProgress());
    }
}

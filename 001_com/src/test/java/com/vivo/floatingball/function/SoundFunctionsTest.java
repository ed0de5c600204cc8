package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.vivo.floatingball.events.system.VolumeChangedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.List;

/** J25 silent mode, J27 volume keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FunctionHost.KeyRecorder.class)
public class SoundFunctionsTest extends FunctionHost {

    @Test
    public void silentModeSilencesTheRingerAndTheNextTapRestoresIt() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        BaseFunction silent = make("silent_mode");

        tap(silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(silent);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void volumeKeysInjectTheirKeyAndReportTheEndOfTheRange() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        tap(make("volume_up"));
        assertEquals(List.of(KeyEvent.KEYCODE_VOLUME_UP), keys(KeyEvent.ACTION_DOWN));
        assertEquals(List.of(KeyEvent.KEYCODE_VOLUME_UP), keys(KeyEvent.ACTION_UP));
        assertEquals(1, count(VolumeChangedEvent.class));

        KeyRecorder.injected.clear();
        tap(make("volume_down"));
        assertEquals(List.of(KeyEvent.KEYCODE_VOLUME_DOWN), keys(KeyEvent.ACTION_DOWN));
        assertEquals(1, count(VolumeChangedEvent.class));
    }

    @Test
    public void volumeUpHeldRepeatsLongPressDownsUntilTouchEnd() {
        BaseFunction up = make("volume_up");
        up.onLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        up.onTouchEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(4, keys(KeyEvent.ACTION_DOWN).size());
        for (KeyEvent e : KeyRecorder.injected) {
            assertEquals(KeyEvent.KEYCODE_VOLUME_UP, e.getKeyCode());
            assertTrue(e.getAction() == KeyEvent.ACTION_UP || (e.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0);
        }
        assertEquals(1, keys(KeyEvent.ACTION_UP).size());
    }

    @Test
    public void volumeUpDuringAnAlarmTellsTheClockInstead() {
        ShadowSystemProperties.override("persist.vivo.clock.alarm_status", "on");
        tap(make("volume_up"));
        assertTrue(KeyRecorder.injected.isEmpty());
        assertEquals("vivo.intent.action.HW_KEY_ALARM_CHANGE", broadcasts().get(broadcasts().size() - 1).getAction());
    }
}

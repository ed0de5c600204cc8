/*
 * Turns idle-opacity seek bar movement into configuration updates and usage reports for
 * IdleAlphaSeekBarPreference. It sets the preference's mValueTrack flag while a drag is in
 * progress, so that setAlpha leaves the bar's progress alone during the drag.
 */
package com.vivo.floatingball.settings;

import android.widget.SeekBar;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final IdleAlphaSeekBarPreference preference;

    AlphaSeekBarListener(IdleAlphaSeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, so progress set from code, such as by setAlpha, is not
        // sent back. Progress 0..100 maps to alpha 0.15..1.0; for example, 50 gives 0.5 * 0.85 +
        // 0.15 = 0.575.
        if (fromUser) {
            FloatingBallConfiguration.getInstance(this.preference.getContext()).sendIdleViewAlpha(progress / 100.0f * 0.85f + 0.15f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.preference.mValueTrack = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.preference.mValueTrack = false;
        // This uses the same mapping as onProgressChanged, and the final value is reported once as
        // a string when the drag ends.
        float value = seekBar.getProgress() / 100.0f * 0.85f + 0.15f;
        HashMap params = new HashMap();
        params.put("alpha", value + "");
        StatisticsReporter.reportCollectData(this.preference.getContext(), "109607", params);
        StatisticsReporter.reportSingleEvent("A347|10019", params);
    }
}

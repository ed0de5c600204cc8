/*
 * Preference row with a 0..100 seek bar for the floating ball's idle opacity and a text showing
 * that opacity as a percentage. onBindView finds the views, applies ROM-specific styling by
 * reflection, attaches AlphaSeekBarListener, and shows the stored value from
 * FloatingBallConfiguration. setAlpha converts an alpha in 0.15..1.0 back to a bar position.
 * mValueTrack is shared with the listener, which sets it for the length of a drag.
 */
package com.vivo.floatingball.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.text.NumberFormat;

public class IdleAlphaSeekBarPreference extends Preference {
    private static String TAG = "IdleAlphaSeekBarPreference";
    private final Typeface mGlobalTypeface = Typeface.create("sans-serif-black", 0);
    private SeekBar mSeekBar;
    private TextView mValueText;
    /**
     * True while the user drags the bar; setAlpha then leaves the progress alone but still updates
     * the text.
     */
    boolean mValueTrack = false;

    public IdleAlphaSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdleAlphaSeekBarPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        this.mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        ReflectUtils.invokeMethod(this.mSeekBar, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (VersionUtils.getRomVersion() >= 11.0f) {
            // setVigourStyle is looked up by reflection and only tried on ROM 11 and above. Any
            // failure is logged at debug level and binding goes on.
            try {
                this.mSeekBar.getClass().getMethod("setVigourStyle", new Class[]{Boolean.TYPE}).invoke(this.mSeekBar, new Object[]{Boolean.valueOf(true)});
            } catch (Exception e) {
                FloatingBallLog.debug(TAG, " setVigourStyle error : " + e.getMessage());
            }
        }
        // The range must be 100 to match the /100 and *100 steps in the listener and in setAlpha.
        this.mSeekBar.setMax(100);
        this.mSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        // setNonClick is also reached by reflection, and a failure here is likewise only logged.
        try {
            Class classSeekBar = Class.forName("android.widget.SeekBar");
            if (classSeekBar != null) {
                classSeekBar.getMethod("setNonClick", new Class[]{Boolean.TYPE}).invoke(this.mSeekBar, new Object[]{Boolean.valueOf(true)});
            }
        } catch (Exception e2) {
            FloatingBallLog.debug(TAG, " setVigourStyle error : " + e2.getMessage());
        }
        this.mValueText = (TextView) view.findViewById(R.id.value);
        ReflectUtils.invokeMethod(this.mValueText, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // Applies the stored alpha before super.onBindView, so the bar and text show the current
        // value as soon as the row is bound.
        setAlpha(FloatingBallConfiguration.getInstance(getContext()).getIdleViewAlpha());
        super.onBindView(view);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setAlpha(float alpha) {
        // This inverts the listener's mapping: alpha 1.0 gives 100 and alpha 0.15 gives 0. The int
        // cast truncates toward zero.
        int value = (int) ((alpha - 0.15f) / 0.85f * 100.0f);
        if (!(this.mSeekBar == null || this.mValueTrack)) {
            this.mSeekBar.setProgress(value);
        }
        if (this.mValueText != null) {
            // The text shows alpha itself as a percentage, so at the minimum it reads 15% while
            // the bar sits at 0.
            this.mValueText.setText(NumberFormat.getPercentInstance().format((double) alpha));
        }
    }
}

package com.vivo.floatingball.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen inflates its layout and preference XML and binds the views and rows it looks up. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallSettingsScreenTest {

    @Test
    public void settingsScreenBindsTitleRowsAndIdleAlphaBar() {
        FloatingBallSettingsActivity activity =
                Robolectric.buildActivity(FloatingBallSettingsActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.vivo_preference_title_id) instanceof BbkTitleView);
        assertTrue(activity.findPreference("enable_floating_ball") instanceof CheckBoxPreference);
        assertTrue(activity.findPreference("customize_menu") instanceof PreferenceScreen);
        assertTrue(activity.findPreference("Pressed_down_floating_ball") instanceof PreferenceScreen);
        assertTrue(activity.findPreference("upper_comment") instanceof GroupPreferenceCategory);
        assertTrue(activity.findPreference("pref_key_upgrade") instanceof UpgradePreference);
        Preference idleAlpha = activity.findPreference("idle_alpha");
        assertTrue(idleAlpha instanceof IdleAlphaSeekBarPreference);

        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        while (adapter.getItem(position) != idleAlpha) {
            position++;
        }
        View row = adapter.getView(position, null, list);
        SeekBar bar = row.findViewById(R.id.seekbar);
        TextView value = row.findViewById(R.id.value);
        assertNotNull(value);
        assertEquals(100, bar.getMax());
        assertTrue(value.getText().toString().endsWith("%"));
    }
}

package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.vivo.floatingball.functions.ui.FunctionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's tools page: one tile per key of the order that a function is built for, nine at most. */
@RunWith(RobolectricTestRunner.class)
public class FunctionManagerTest {

    private static String specAt(LinearLayout panel, int i) {
        return ((FunctionView) panel.getChildAt(i)).getBoundFunction().getSpec();
    }

    @Test
    public void panelShowsTheBuildableKeysOfTheOrderUpToNine() {
        LinearLayout panel = new LinearLayout(RuntimeEnvironment.getApplication());
        FunctionManager manager = new FunctionManager(RuntimeEnvironment.getApplication(), panel);

        manager.onFunctionOrderChanged("back;open_menu;none;custom_menu;home");
        assertEquals(2, panel.getChildCount());
        assertEquals("back", specAt(panel, 0));
        assertEquals("home", specAt(panel, 1));

        manager.onFunctionOrderChanged("back;home;recent;screenshot;lock_screen;notification;control_center;"
                + "volume_up;volume_down;silent_mode");
        assertEquals(9, panel.getChildCount());
        assertEquals("volume_down", specAt(panel, 8));
        manager.release();
    }
}

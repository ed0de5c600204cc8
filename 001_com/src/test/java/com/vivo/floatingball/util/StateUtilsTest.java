package com.vivo.floatingball.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The function lists offered per device mode (domestic region: phone, tablet, fold display). */
@RunWith(RobolectricTestRunner.class)
public class StateUtilsTest {
    private Context context;
    private StateUtils stateUtils;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        stateUtils = StateUtils.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        setDeviceType("phone");
        foldDisplays().remove(4096);
    }

    private static void setDeviceType(String type) throws Exception {
        Field field = DeviceTypeUtils.class.getDeclaredField("deviceType");
        field.setAccessible(true);
        field.set(null, type);
    }

    private SparseArray foldDisplays() throws Exception {
        Field field = DisplayHelper.class.getDeclaredField("displays");
        field.setAccessible(true);
        return (SparseArray) field.get(DisplayHelper.getInstance(context));
    }

    private static List<String> split(String list) {
        return Arrays.asList(list.split(";"));
    }

    @Test
    public void phoneAndTabletGetTheirOwnLists() throws Exception {
        assertEquals(FloatingBallConfig.FUNCTIONS_WITH_SCAN, stateUtils.getFunctionListForMode());

        setDeviceType("tablet");
        List<String> tablet = split(stateUtils.getFunctionListForMode());
        assertEquals("none", tablet.get(0));
        assertTrue(tablet.contains("super_resolution"));
        assertTrue(tablet.contains("wisdom_desktop"));
        assertFalse(tablet.contains("note_bill"));
        assertFalse(tablet.contains("custom_func"));
        assertEquals("settings", tablet.get(tablet.size() - 1));
    }

    @Test
    public void foldDisplayGetsTheMultiScreenLists() throws Exception {
        assertEquals("screenshot;lock_screen;recent;back;caculator;home;screen_recorder;flashlight;settings",
                stateUtils.getFunctionList());

        foldDisplays().put(4096, null);
        assertTrue(DisplayHelper.getInstance(context).isFoldDisplayPresent());
        assertEquals(FloatingBallConfig.FUNCTIONS_WITH_MULTI_SCREEN, stateUtils.getFunctionListForMode());
        assertTrue(split(stateUtils.getFunctionListForMode()).contains("change_screen"));
        assertEquals(FloatingBallConfig.DEFAULT_SHORTCUTS + ";settings", stateUtils.getFunctionList());
    }
}

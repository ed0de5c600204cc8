package com.vivo.floatingball.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric ids that FloatingBallConfig maps a function key to resolve to the pinned resources. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTitleResourceTest {

    @Test
    public void backTitleResolvesToPinnedString() {
        Context context = RuntimeEnvironment.getApplication();
        int id = FloatingBallUtils.getDrawableResId(context, "back");
        assertEquals(2131492923, id);
        assertEquals("function_back", context.getResources().getResourceEntryName(id));
        assertEquals("Back", context.getString(id));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleTakesTheRemappedTitle() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Pay with WeChat", context.getString(FloatingBallUtils.getDrawableResId(context, "wechat_pay")));
    }
}

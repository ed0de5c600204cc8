/*
 * A plain ViewPager subclass that adds only the standard constructors, so it can be created in
 * code or inflated from XML with attributes.
 */
package com.vivo.floatingball.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ShortcutViewPager extends ViewPager {

    public ShortcutViewPager(Context context) {
        super(context);
    }

    public ShortcutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.vivo.floatingball.shortcut;

import androidx.viewpager.widget.ViewPager;

/** Moves the shortcut panel's page dots to the selected page. */
class ShortcutPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppShortcutsManager manager;

    ShortcutPageChangeListener(AppShortcutsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        manager.setCurrentPage(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

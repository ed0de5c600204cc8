/*
 * Orders AppInfo entries with the default-locale Collator. It compares sort keys when both are
 * non-empty, otherwise labels when both are non-empty. Otherwise an entry with a label sorts
 * before one without, and two entries without labels compare equal.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

class AppItemComparator implements Comparator<com.vivo.floatingball.settings.customization.ApplicationSettings.AppInfo> {

    final ApplicationGridActivity activity;

    AppItemComparator(ApplicationGridActivity applicationGridActivity) {
        this.activity = applicationGridActivity;
    }

    public int compare(AppInfo appInfo, AppInfo appInfo2) {
        String sortKey = appInfo.getSortKey();
        String sortKey2 = appInfo2.getSortKey();
        if (!TextUtils.isEmpty(sortKey) && !TextUtils.isEmpty(sortKey2)) {
            return Collator.getInstance().compare(sortKey, sortKey2);
        }
        // Reached when either sort key is empty, so one keyed and one unkeyed entry are compared
        // by label instead.
        String label = appInfo.getLabel();
        String label2 = appInfo2.getLabel();
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(label2)) {
            return Collator.getInstance().compare(label, label2);
        }
        if (!TextUtils.isEmpty(label)) {
            return -1;
        }
        return !TextUtils.isEmpty(label2) ? 1 : 0;
    }
}

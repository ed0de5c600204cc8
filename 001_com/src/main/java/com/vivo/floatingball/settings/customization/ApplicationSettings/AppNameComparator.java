/*
 * Orders AppInfo entries for sorting by label, using the locale-aware Collator when both labels
 * are non-empty, and otherwise by sort key, where an entry with a sort key goes before one
 * without.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

class AppNameComparator implements Comparator {
    final ApplicationListFragment fragment;

    AppNameComparator(ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    public int compareApps(AppInfo first, AppInfo second) {
        String firstName = first.getLabel();
        String secondName = second.getLabel();
        int result;
        // Both labels must be non-empty; if either one is empty, both entries are compared by sort
        // key instead, so labels "Mail" and "" fall through to their sort keys.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(secondName)) {
            result = Collator.getInstance().compare(firstName, secondName);
        } else {
            // fall back to the sort labels; apps with one come first
            firstName = first.getSortKey();
            secondName = second.getSortKey();
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(secondName)) {
                result = Collator.getInstance().compare(firstName, secondName);
            } else if (!TextUtils.isEmpty(firstName)) {
                result = -1;
            } else if (!TextUtils.isEmpty(secondName)) {
                result = 1;
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast, so a list holding anything other than AppInfo throws
        // ClassCastException while sorting.
        return this.compareApps((AppInfo) first, (AppInfo) second);
    }
}

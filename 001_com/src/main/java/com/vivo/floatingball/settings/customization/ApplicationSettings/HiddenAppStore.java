/*
 * Process-wide singleton map from package name to display label, plus the locale tag those labels
 * belong to. AppInfo.bind compares that tag with the current locale, clears the map on a mismatch,
 * and fills it as labels are loaded.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import java.util.concurrent.ConcurrentHashMap;

public class HiddenAppStore {
    private static HiddenAppStore instance = null;

    private String locale = null;
    /**
     * ConcurrentHashMap rejects null keys and values, so put, get and remove check for null first;
     * the initial capacity is 1000.
     */
    private ConcurrentHashMap labels = new ConcurrentHashMap(1000, 0.75f);


    private HiddenAppStore() {
    }

    public static HiddenAppStore getInstance() {
        if (instance == null) {
            synchronized (HiddenAppStore.class) {
                if (instance == null) {
                    instance = new HiddenAppStore();
                }
            }
        }

        return instance;
    }

    public void remove(String name) {
        if (name == null) {
            return;
        }

        if (labels == null) {
            return;
        }

        labels.remove(name);
    }

    public void clear() {
        if (labels == null) {
            return;
        }

        labels.clear();
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String value) {
        locale = value;
    }

    public void put(String name, String label) {
        if ((name != null) && (label != null)) {
            if (labels != null) {
                labels.put(name, label);
            }
        }
    }

    public String get(String name) {
        if (name == null) {
            return null;
        }

        if (labels != null) {
            return (String) labels.get(name);
        }

        return null;
    }


}

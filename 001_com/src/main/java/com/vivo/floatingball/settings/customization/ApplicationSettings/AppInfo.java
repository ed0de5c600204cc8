/*
 * Holds one launchable activity's data for the app picker. bind fills the package, uid, a cleaned
 * label and a sort key from an ActivityInfo. Labels are cached per package in the shared
 * HiddenAppStore, which is emptied whenever the current locale tag differs from the one it last
 * recorded. Dual entries get a user-badged label, and the sort key is built from that final label.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.vivo.floatingball.util.Alphabet;

import java.text.Collator;

public class AppInfo {

    private Bitmap icon = null;

    private String label = null;

    private String packageName = null;

    private boolean dual = false;

    private ActivityInfo activityInfo = null;

    private boolean hidden = false;

    private UserHandle userHandle = null;

    private int uid;
    private String sortKey = null;

    public AppInfo() {
    }

    /**
     * userH is used only for badging and is not stored, so getUserHandle still returns null after
     * bind; icon and hidden are not set here either.
     */
    public void bind(Context context, ActivityInfo info, boolean isDual, PackageManager pm,
                     UserHandle userH) {
        this.activityInfo = info;
        this.packageName = info.packageName;
        this.uid = info.applicationInfo.uid;
        String language = context.getResources().getConfiguration().locale.toLanguageTag();
        // A locale change empties the whole label cache, so labels loaded in another language are
        // not reused.
        if (!language.equals(HiddenAppStore.getInstance().getLocale())) {
            HiddenAppStore.getInstance().setLocale(language);
            HiddenAppStore.getInstance().clear();
        }
        this.label = HiddenAppStore.getInstance().get(this.packageName);
        // One fixed package always reloads its label from the PackageManager, skipping the cache,
        // and its fresh label overwrites the cached one.
        if (this.label == null || "com.android.notes".equals(packageName)) {
            label = stripLeadingSymbols(info.loadLabel(pm).toString());
            HiddenAppStore.getInstance().put(  this.packageName, label);
        }
        // Badging happens after caching, so the store keeps the plain label, and a later non-dual
        // bind of the same package gets the unbadged text.
        if (isDual) {
            this.label = pm.getUserBadgedLabel(label, userH).toString();
        }
        this.dual = isDual;
        this.sortKey = Alphabet.getSortKey(label);
    }

    public ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getUid() {
        return uid;
    }

    public UserHandle getUserHandle() {
        return userHandle;
    }

    public boolean isDual() {
        return dual;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void recycleIcon() {
        if (this.icon != null) {
            this.icon.isRecycled();
        }
        this.icon = null;
    }

    /**
     * Trims, then keeps dropping the first character while the whole remaining string collates
     * before "0" under the default-locale Collator. The whole string is compared, not just its
     * first character. An empty result ends the loop and is returned as "".
     */
    private String stripLeadingSymbols(String s) {
        // 移除空格
        s = s.trim();

        while ((s != null) && (s.length() > 0) &&
                (Collator.getInstance().compare(s, "0") < 0)) {
            s = s.substring(1);
        }

        return s;
    }

}

package com.vivo.upgradelibrary.moduleui.support.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/** Helpers of the dialogs: resources, texts, the app's running activities, the dialog style. */
public class ActivityCounter {
    protected ActivityCounter() {
    }

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Whether the system dialog style (transparent content background) applies: not on a plain device. */
    public static boolean isDialogShown() {
        return false;
    }

    /** Applies the system dialog style; the plain style needs nothing. */
    public static void applyDialogStyle(boolean shown, CompatDialog dialog) {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getButtonTextColor() {
        return ModuleBridge.getInstance().getContext().getColor(R.color.vivo_upgrade_os11_onebtn_color);
    }

    public static void applyText(String text, TextView view) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Number of the app's tasks. */
    public static int getActivityCount() {
        ActivityManager am = ModuleBridge.getInstance().getContext().getSystemService(ActivityManager.class);
        return am == null ? 0 : am.getAppTasks().size();
    }

    public static CharSequence formatText(String text) {
        return text == null ? "" : text;
    }
}

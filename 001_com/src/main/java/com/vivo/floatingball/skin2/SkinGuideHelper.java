package com.vivo.floatingball.skin2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Process-wide singleton that decides when to show the skin guide dialog and remembers that it has
 * been seen.
 */
public class SkinGuideHelper {
    private static SkinGuideHelper instance;
    private AlertDialog dialog = null;

    private SkinGuideHelper() {
    }

    public static SkinGuideHelper getInstance() {
        if (instance == null) {
            instance = new SkinGuideHelper();
        }
        return instance;
    }

    /**
     * Returns 0 when nothing is stored or the prefs cannot be read, so with no stored time the
     * elapsed-time check passes.
     */
    private long getLastVisitTime() {
        long lastVisitTime = 0L;

        try {
            lastVisitTime = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).getLong("last_visit_time", 0L);
        } catch (Exception e) {
            FloatingBallLog.error("SkinGuideHelper", "get last upgrade time " + e);
        }

        return lastVisitTime;
    }

    /**
     * Null when the setting was never written. Only the exact string "true" suppresses the guide.
     */
    private String getSkinVisit() {
        return Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(), "skin_visit");
    }

    /**
     * Once "skin_visit" is "true", the stored time is never consulted.
     */
    public boolean shouldShowGuide() {
        long lastVisitTime = getInstance().getLastVisitTime();
        long now = System.currentTimeMillis();
        // show again only if the skin page was never visited and three days have passed
        return "true".equals(this.getSkinVisit()) ? false : now - lastVisitTime >= 259200000L;
    }

    /**
     * Stored in Settings.Secure, which needs WRITE_SECURE_SETTINGS, so the flag survives clearing
     * this app's data.
     */
    public void markSkinVisited() {
        Settings.Secure.putString(FloatingBallApplication.getInstance().getContentResolver(), "skin_visit", "true");
    }

    public void setLastVisitTime(long time) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).edit();
            editor.putLong("last_visit_time", time);
            // apply writes to disk asynchronously, but an immediate read still sees the new value
            // from the in-memory cache.
            editor.apply();
        } catch (Exception e) {
            FloatingBallLog.error("SkinGuideHelper", "set PreviewTime time" + e.getMessage());
        }

    }

    /**
     * Builds and shows the dialog only while no dialog has been created. The field is cleared
     * when the dialog is dismissed, so a later call can show it again.
     */
    public void showDialog(Context context) {
        if (this.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(2131493028);
            builder.setMessage(2131493002);
            builder.setCancelable(true);
            builder.setPositiveButton(2131493010, new SkinGuideClickListener(this, context));
            builder.setNegativeButton(2131493000, (dialogInterface, which) -> {
                dialogInterface.dismiss();
                FloatingBallLog.debug("SkinGuideHelper", "dialog cancel");
            });
            this.dialog = builder.create();
            this.dialog.setOnShowListener(new SkinGuideShowListener(this, context));
            this.dialog.setOnCancelListener(new SkinGuideCancelListener(this));
            this.dialog.setOnDismissListener(dialogInterface -> this.dialog = null);
            // The window type has to be set before show() for it to take effect.
            this.dialog.getWindow().setType(2038);
            this.dialog.show();
        }
    }

}

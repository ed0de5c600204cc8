/*
 * Builds the list of package names that the time-management providers report as out of time,
 * checks which of two provider packages is installed and whether it advertises time-manager
 * support, and prepares UI pieces that mark such apps. getOutOfTimeApps queries FAMILYCARE_URI
 * when isPackageInstalled finds that package and IQOO_URI otherwise, which is the same choice
 * OutOfTimeAppObserver makes when it registers. The static settingsPending flag starts true, so
 * only a call made before it is cleared can seed the list from a secure setting; later calls, and
 * calls after the observer clears the flag, read the provider alone. createSandClockLabel and
 * dimDrawable are independent drawing helpers.
 */
package app.outoftime;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.iqoo.secure.outoftimeapp.R;

import java.util.ArrayList;
import java.util.List;

public class OutOfTimeAppHelper {
    /**
     * Provider URIs for the out-of-time list; each query uses exactly one of them, chosen by
     * whether the package tested just before the query is installed.
     */
    public static final Uri IQOO_URI;
    public static final Uri FAMILYCARE_URI;
    /**
     * Shared with OutOfTimeAppObserver, which also clears it. It is true only from class
     * initialisation until the first getOutOfTimeApps call or observed change, and nothing here
     * sets it back to true.
     */
    public static boolean settingsPending;

    public OutOfTimeAppHelper() {
    }

    /**
     * Flags 0 only tests that the package exists. NameNotFoundException leaves packageInfo null,
     * so a missing package gives false rather than an exception.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return packageInfo != null;
    }

    /**
     * Returns null for a null context, otherwise a list that may be empty. If the read throws, the
     * exception is printed and whatever was collected so far is returned; the finally block closes
     * the cursor on every path.
     */
    public static List getOutOfTimeApps(Context context) {
        Cursor cursor = null;
        if (context == null) {
            return null;
        } else {
            List list = new ArrayList();
            ContentResolver contentResolver = context.getContentResolver();

            try {
                // The secure setting is a comma-separated fallback that is read once, while the
                // flag is still set; for example "a,b" adds a and then b.
                if (settingsPending) {
                    settingsPending = false;
                    String forbiddenApps = Settings.Secure.getString(contentResolver, "screen_time_forbid_apps");
                    if (!TextUtils.isEmpty(forbiddenApps)) {
                        String[] packages = forbiddenApps.split(",");
                        if (packages.length > 0) {
                            int i = packages.length;

                            for(int j = 0; j < i; ++j) {
                                String str = packages[j];
                                list.add(str);
                            }
                        }
                    }
                }

                if (isPackageInstalled(context, "com.vivo.familycare.local")) {
                    cursor = contentResolver.query(FAMILYCARE_URI, new String[]{"package"}, null, null, null);
                } else {
                    cursor = contentResolver.query(IQOO_URI, new String[]{"package"}, null, null, null);
                }

                // A null cursor leaves the entries taken from the setting as the result.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("package");
                    // Provider rows take precedence: one or more rows drop the setting entries,
                    // but an empty cursor keeps them. A package name repeated by the provider is
                    // added only once.
                    if (cursor.getCount() > 0) {
                        list.clear();
                    }

                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(columnIndex);
                        if (!list.contains(packageName)) {
                            list.add(packageName);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }
            }

            return list;
        }
    }

    /**
     * Returns true for a null context. Otherwise the first of the two packages that is installed
     * and has meta-data decides, through its time_manager_support boolean, which getBoolean reads
     * as false when the key is absent. A package without meta-data falls through to the next one,
     * and false results when neither package qualifies.
     */
    public static boolean isTimeManagerSupported(Context context) {
        if (context == null) {
            return true;
        } else {
            ApplicationInfo applicationInfo;
            try {
                // Flag 128 is PackageManager.GET_META_DATA; metaData is only filled in when it is
                // requested.
                applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.familycare.local", 128);
                if (applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getBoolean("time_manager_support");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                applicationInfo = context.getPackageManager().getApplicationInfo("com.iqoo.secure", 128);
                if (applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getBoolean("time_manager_support");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Returns null if context or label is null. Dark mode loads the black drawable and light mode
     * the white one. The result is "i " plus the label, so the icon is followed by a space and
     * then the label.
     */
    public static CharSequence createSandClockLabel(Context context, String label, int iconSize, boolean isDarkMode) {
        if (context != null && label != null) {
            Drawable sandClockDrawable;
            if (isDarkMode) {
                sandClockDrawable = context.getResources().getDrawable(R.drawable.sand_clock_black, null);
            } else {
                sandClockDrawable = context.getResources().getDrawable(R.drawable.sand_clock_white, null);
            }

            int intrinsicWidth = sandClockDrawable.getIntrinsicWidth();
            int intrinsicHeight = sandClockDrawable.getIntrinsicHeight();
            // Height is fixed to iconSize and width keeps the drawable's aspect ratio; for
            // example, a 24x32 drawable with iconSize 40 gives a ratio of 0.75 and bounds of
            // 30x40.
            float ratio = (float)intrinsicWidth / (float)intrinsicHeight;
            sandClockDrawable.setBounds(0, 0, (int)((float)iconSize * ratio), iconSize);
            ImageSpan sandClockSpan = new SandClockSpan(sandClockDrawable);
            String leadingText = "i ";
            String fullText = leadingText + label;
            SpannableString spannableString = new SpannableString(fullText);
            // the placeholder "i" is replaced by the sand clock icon
            spannableString.setSpan(sandClockSpan, 0, 1, 1);
            return spannableString;
        } else {
            return null;
        }
    }

    /**
     * Scales red, green and blue by 0.45 and leaves alpha unchanged, so a channel value of 200
     * draws as 90. The filter is set on the drawable passed in, and that same object is returned.
     */
    public static Drawable dimDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            float darkenAmount = 0.45F;
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setScale(darkenAmount, darkenAmount, darkenAmount, 1.0F);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.setColorFilter(colorFilter);
            return drawable;
        }
    }

    static {
        IQOO_URI = Uri.parse("content://com.iqoo.secure.TimeManagerAppProvider/out_of_time_app_list");
        FAMILYCARE_URI = Uri.parse("content://com.vivo.familycare.local.TimeManagerAppProvider/out_of_time_app_list");
        settingsPending = true;
    }

    /**
     * ImageSpan that ignores the line's top and bottom and instead centres the drawable's bounds
     * on the ascent-to-descent extent of the text.
     */
    static class SandClockSpan extends ImageSpan {
        public SandClockSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = this.getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // vertically center the icon on the text between ascent and descent around the baseline
            int drawableYOffset = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 -
                    drawable.getBounds().bottom / 2;
            // Example: with baseline y 100, ascent -30 and descent 8, the text centre is (108 +
            // 70) / 2 = 89, so a 40-pixel-high drawable is offset to 69 and spans 69 to 109. The
            // save and restore pair keeps the translation from affecting later drawing.
            canvas.save();
            canvas.translate(x, drawableYOffset);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}

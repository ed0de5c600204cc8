// Stand-in for the vendor UI kit's system-colour helper that VRadioButton calls: a plain device, with no system
// palette.
package uiutils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * System colour helper of the selection widgets (VRadioButton). This build has no system palette,
 * so a view that follows the system colour gets its default colours back.
 */
public class ColorUtils2 {

    public interface ColorChangeListener {
        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float theme);

        void setViewDefaultColor();
    }

    public static boolean isSystemColorAvailable() {
        return false;
    }

    public static void applySystemColor(Context context, boolean followSystemColor, ColorChangeListener listener) {
        listener.setViewDefaultColor();
    }

    /**
     * A theme colour by name; no theme overrides one here, so the default comes back.
     */
    public static int getThemeColor(Context context, String name, int defaultColor) {
        return defaultColor;
    }

    /**
     * The accent colour of the context's theme.
     */
    public static int getDefaultThemeColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public static int getRom13SystemColor() {
        return 0;
    }
}

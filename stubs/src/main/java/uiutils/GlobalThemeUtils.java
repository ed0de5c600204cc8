// Stand-in for the vendor UI kit's global-theme helper that VRadioButton calls: a plain device, with no global theme.
package uiutils;

import android.content.Context;

/**
 * Whether the user applied a global (system-wide) theme, which makes the selection widgets use the
 * system drawables. This build has no global theme.
 */
public class GlobalThemeUtils {

    public static boolean isGlobalThemeApplied(Context context) {
        return false;
    }
}

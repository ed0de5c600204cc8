// Stand-in for the vendor UI kit's drawable helper that VRadioButton calls: loads the drawables through the theme and
// tints them with the platform's own calls.
package uiutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.util.Map;

/**
 * Loads and tints the vector drawables of the selection widgets. A colour map names the drawable's
 * parts; each part gets its colour (the widgets pass one part at a time).
 */
public class DrawableTintUtils {

    public static Drawable loadVectorDrawable(Context context, int styleRes, int resId) {
        return new ContextThemeWrapper(context, styleRes).getDrawable(resId);
    }

    public static Drawable loadAnimatedDrawable(Context context, int styleRes, int resId) {
        return loadVectorDrawable(context, styleRes, resId);
    }

    public static Drawable tintVectorDrawable(Drawable drawable, Map<String, Integer> colors) {
        Drawable tinted = drawable.mutate();
        for (Integer color : colors.values()) {
            tinted.setTint(color);
        }
        return tinted;
    }

    public static Drawable tintAnimatedDrawable(Drawable drawable, Map<String, Integer> colors) {
        return tintVectorDrawable(drawable, colors);
    }

    /**
     * The animation ends on the second colour of each range.
     */
    public static Drawable tintAnimatedColorRange(Drawable drawable, Map<String, Pair<Integer, Integer>> ranges) {
        Drawable tinted = drawable.mutate();
        for (Pair<Integer, Integer> range : ranges.values()) {
            tinted.setTint(range.second);
        }
        return tinted;
    }

    public static Drawable applyAlpha(Drawable drawable, int alpha) {
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate() : drawable.mutate();
        copy.setAlpha(alpha);
        return copy;
    }
}

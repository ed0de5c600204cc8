/*
 * Turns on a platform spring-style overscroll for scrolling views by looking up the required
 * methods by name at runtime through reflection. List, scroll and horizontal-scroll views get a
 * spring setter called and their edge effect switched off, while a RecyclerView is reached through
 * the OverScroller held by its private fling helper. The three static Method fields are shared
 * state: initViewMethods and initScrollerMethods each overwrite springEffectMethod with a method
 * of a different shape, so each setter relies on the matching init call having run just before it.
 * Failures are logged and reported as false rather than thrown.
 */
package ui.spring;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.util.FloatingBallLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpringEffectHelper {
    /**
     * After initViewMethods, springEffectMethod takes (boolean); after initScrollerMethods it
     * takes (Context, boolean). springParamMethod is only assigned by initScrollerMethods and
     * keeps its value afterwards.
     */
    private static Method springEffectMethod;
    private static Method springParamMethod;
    private static Method edgeEffectMethod;

    /**
     * Returns false when spring scrolling is unsupported. Otherwise it returns the combined
     * init-and-set result for AbsListView, ScrollView and HorizontalScrollView, the RecyclerView
     * result for a RecyclerView, and true for any other view, which is left untouched.
     */
    public static boolean enableSpringEffect(Context context, View view, boolean isSupportSpringScroll) {
        FloatingBallLog.info("SpringEffectHelper", "AnimationHelper version code : 1.0.0.7");
        if (!isSupportSpringScroll) {
            return false;
        }

        // non-short-circuit: the effect is applied even when the method lookup failed
        boolean result = view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                ? initViewMethods(view) & setSpringEffect(view)
                : (!(view instanceof RecyclerView) || setRecyclerSpringEffect(context, (RecyclerView)view));

        return result;
    }

    /**
     * getMethod resolves only public methods, so a platform without them throws here, which is
     * logged and returns false. HorizontalScrollView uses setMaterialSpringEffect instead of
     * setSpringEffect. If the second lookup throws, springEffectMethod already holds its new value
     * while edgeEffectMethod keeps its old one.
     */
    private static boolean initViewMethods(View view) {
        boolean result = false;

        try {
            if (view instanceof AbsListView) {
                Class<?> absListViewClass = Class.forName("android.widget.AbsListView");
                springEffectMethod = absListViewClass.getMethod("setSpringEffect", boolean.class);
                edgeEffectMethod = absListViewClass.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof ScrollView) {
                Class<?> scrollClass = Class.forName("android.widget.ScrollView");
                springEffectMethod = scrollClass.getMethod("setSpringEffect", boolean.class);
                edgeEffectMethod = scrollClass.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof HorizontalScrollView) {
                Class<?> horiClass = Class.forName("android.widget.HorizontalScrollView");
                springEffectMethod = horiClass.getMethod("setMaterialSpringEffect", boolean.class);
                edgeEffectMethod = horiClass.getMethod("setEdgeEffect", boolean.class);
            }

            result = true;
        } catch (Exception e) {
            FloatingBallLog.error("SpringEffectHelper", "initMethod fail e: " + e);
        }

        return result;
    }

    /**
     * Enables the spring effect and disables the standard edge effect. A null Method counts as
     * success, so with nothing resolved the result is true. If one invocation fails, the result
     * becomes false but the other is still attempted.
     */
    private static boolean setSpringEffect(View view) {
        boolean result = true;

        if (springEffectMethod != null) {
            try {
                springEffectMethod.invoke(view, true);
            } catch (Exception e) {
                result = false;
                FloatingBallLog.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }

        if (edgeEffectMethod != null) {
            try {
                edgeEffectMethod.invoke(view, false);
            } catch (Exception e) {
                result = false;
                FloatingBallLog.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }

        return result;
    }

    /**
     * initScrollerMethods runs first so that the shared fields hold the OverScroller signatures
     * before setScrollerSpringEffect uses them. Its result is returned only when the scroller
     * field holds something other than an OverScroller; a missing field or a null flinger throws
     * and gives false.
     */
    private static boolean setRecyclerSpringEffect(Context context, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        boolean result = initScrollerMethods();

        try {
            // The field is looked up on RecyclerView itself, so subclasses of RecyclerView are
            // handled as well.
            Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlingerField.setAccessible(true);
            Object viewFlinger = viewFlingerField.get(recyclerView);

            Field scrollerField = viewFlinger.getClass().getDeclaredField("mOverScroller");
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(viewFlinger);

            if (scroller instanceof OverScroller) {
                result = setScrollerSpringEffect(context, (OverScroller)scroller);
            }
        } catch (Exception e) {
            result = false;
            FloatingBallLog.error("SpringEffectHelper", "flinger exception : " + e);
        }

        return result;
    }

    /**
     * A precondition is that initScrollerMethods has filled the shared fields; a one-argument
     * method left by initViewMethods fails on invoke and is logged. A null springEffectMethod
     * counts as success.
     */
    public static boolean setScrollerSpringEffect(Context context, OverScroller scroller) {
        boolean result = false;

        if (scroller == null) {
            return false;
        }

        if (springEffectMethod != null) {
            try {
                springEffectMethod.invoke(scroller, context, true);
                result = true;
            } catch (Exception e) {
                FloatingBallLog.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        } else {
            result = true;
        }

        if (springParamMethod != null) {
            try {
                // The six doubles are fixed tuning values. A failure here overrides an earlier
                // success and returns false.
                springParamMethod.invoke(scroller, context, 2.5, 0.8, 17.0, 100.0, 22.0, 100.0);
            } catch (Exception e) {
                result = false;
                FloatingBallLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Both lookups must succeed for the result to be true. If setSpringEffect resolves but the
     * parameter method does not, springEffectMethod has already been replaced while
     * springParamMethod keeps any earlier value.
     */
    private static boolean initScrollerMethods() {
        boolean result = false;

        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            springEffectMethod = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
            springParamMethod = overScrollerClass.getMethod("setSpringEffectParam", Context.class, double.class,
                    double.class, double.class, double.class, double.class, double.class);
            result = true;
        } catch (Exception e) {
            FloatingBallLog.error("SpringEffectHelper", "initMethod fail e: " + e);
        }

        return result;
    }
}

/*
 * Toolbar wrapper over VToolbar that pairs each text it sets (title, subtitle, edit-mode center
 * text, left and right buttons) with a matching content description, so spoken labels follow the
 * shown text. Title setup goes through applyTitleConfig, which sets the title and subtitle, hides
 * the title divider and can install a navigation icon. Edit mode is switched on separately by
 * enterEditMode, and its texts and listeners are set through their own setters.
 */
package com.vivo.floatingball.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.toolbar.VToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName VEToolBar
 * @Description Custom ToolBar Style
 */
public class VEToolBar extends VToolbar {

    private Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();

    public VEToolBar(@NonNull Context context) {
        super(context);
    }

    public VEToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VEToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The one caller in this class, setMainTitleWithNavigation, passes a null subtitle and primary
     * false; setSubTitle drops the null, so any earlier subtitle stays in place.
     */
    private void applyTitleConfig(String mainTitle, String subTitle,
                                 boolean hasNavigationIcon, boolean primary) {
        setMainTitle(mainTitle);
        setSubTitle(subTitle);
        setTitleDividerVisible(false);
        // With false, no icon call is made, so an icon set earlier is left as it was.
        if (hasNavigationIcon) {
            setNavigationIcon(3909);
        }
        if (primary) {
            u(1, true);
        } else {
            u(2, true);
        }
    }

    public void enterEditMode() {
        setEditMode(true);
    }

    public void setEditModeTexts(String leftText, String rightText, String centerText) {
        // Each of the three setters also sets the matching content description.
        setEditModeCenterText(centerText);
        setEditModeLeftText(leftText);
        setEditModeRightText(rightText);
    }

    public void setMainTitleWithNavigation(String mainTitle, boolean hasNavigationIcon) {
        applyTitleConfig(mainTitle, null, hasNavigationIcon, false);
    }

    public void setTitleDividerVisible(boolean show) {
        setTitleDividerVisibility(show);
    }

    public void setBackListener(View.OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }

    public void setEditModeCenterText(String text) {
        setCenterTitleText(text);
        setCenterTitleContentDescription(text);
    }

    public void setEditModeLeftButtonListener(View.OnClickListener listener) {
        // A null listener is ignored rather than passed on, so calling with null keeps whatever
        // listener was installed before.
        if (listener != null) {
            setLeftButtonClickListener(listener);
        }
    }

    public void setEditModeLeftText(String text) {
        setLeftButtonText(text);
        setLeftButtonContentDescription(text);
    }

    public void setEditModeRightButtonListener(View.OnClickListener listener) {
        // Null is ignored here too, keeping the earlier listener.
        if (listener != null) {
            setRightButtonClickListener(listener);
        }
    }

    public void setEditModeRightText(String text) {
        setRightButtonText(text);
        setRightButtonContentDescription(text);
    }

    public void setMainTitle(String mainTitle) {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the previous title and
        // its description unchanged.
        if (!TextUtils.isEmpty(mainTitle)) {
            setTitle(mainTitle);
            setTitleContentDescription(mainTitle);
        }
    }

    public void setMoreButtonEnabled(boolean enabled) {
        // 65521: id of the "more" menu item
        if (i(65521) != null) {
            // Nothing changes when the check on the same id yields null.
            v(65521, enabled);
        }
    }

    public void setOnToolbarClickListener(View.OnClickListener listener) {
        setOnTitleClickListener(listener);
    }

    public void setSubTitle(String subTitle) {
        // Null or empty input keeps the previous subtitle and description.
        if (!TextUtils.isEmpty(subTitle)) {
            setSubtitle(subTitle);
            setSubTitleContentDescription(subTitle);
        }
    }
}

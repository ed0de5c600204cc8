/*
 * Base for a settings-style list row: a ConstraintLayout with title, summary, subtitle, icons and
 * a loading bar, plus one trailing widget that is nothing, an arrow, a switch or a caller-supplied
 * view. Subclasses build the views in initViews, which only the four-argument constructor calls,
 * and they place them in updateLayout. Callers pick the trailing widget through setWidgetType,
 * setCustomWidgetView or inflateWidget, all of which go through applyWidget. The switch is created
 * lazily on first use. A custom view is re-parented into this layout, and its id is added to
 * widgetBarrier so subclasses can constrain text against whichever widget is shown.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.ColorUtils2;
import utils.DensityUtils;
import utils.RomVersionHelper;

public abstract class VListBase extends ConstraintLayout {

    protected Context context;

    protected ImageView arrow;
    protected View customWidget, switchButton;
    protected TextView title, summary, subtitle;

    protected ImageView icon, secondaryIcon;
    protected ProgressBar loadingBar;

    protected Barrier textBarrier, widgetBarrier;
    /**
     * Starts from the library-wide default; it is passed to the switch when the switch is created,
     * and changing it later triggers refreshColors.
     */
    protected boolean followSystemColor = ColorUtils2.getDefaultFollowSystemColor();
    // widget types: 1 none, 2 arrow, 3 switch, 4 custom view
    protected int widgetType = 1;
    protected boolean initialized = false;

    /**
     * Compares the ROM version as a float, so 14.0 and above count as large text.
     */
    protected boolean isLargeText() {
        return RomVersionHelper.getRomVersion(context) >= 14.0f;
    }

    protected abstract void initViews();
    protected abstract void updateLayout();
    protected void refreshColors(){
    }
    protected abstract boolean useGuideline();

    /**
     * 自定义控件使用帮助方法，通过传入对应布局id，即可让list不同的控件有设置。
     */
    public void inflateWidget(int type, int layoutId) {
        // Inflating with a null root means the layout params of the XML root are not kept;
        // attachCustomWidget then falls back to default params. Only type 4 uses the view, because
        // applyWidget ignores it for the other types.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        if (view == null) {
            return;
        }
        applyWidget(type, view);
    }

    /**
     * 返回箭头控件
     */
    public ImageView getArrowView() {
        return arrow;
    }

    /**
     * 返回自定义控件
     */
    public View getCustomWidget() {
        return customWidget;
    }

    /**
     * 返回图标控件
     */
    public ImageView getIconView() {
        return icon;
    }

    /**
     * 返回副标题（你可以获取到它进行样式定制）
     */
    public TextView getSubtitleView() {
        return subtitle;
    }

    /**
     * 返回描述文本控件（你可以获取到它进行样式定制）
     */
    public TextView getSummaryView() {
        return summary;
    }

    /**
     * 返回主标题（你可以获取到它进行样式定制）
     */
    public TextView getTitleView() {
        return title;
    }

    /**
     * Returns the horizontal space the current trailing widget takes: its end margin plus its
     * measured width, or 0 when it is GONE, missing or the type is 1. For example, an arrow
     * measured at 48px with a 24px end margin gives 72. The value is only meaningful after
     * measurement.
     */
    protected int getWidgetWidth() {
        switch (widgetType) {
            case 3: { // switch
                return switchButton.getVisibility() == View.GONE ? 0 :
                        ((LayoutParams) switchButton.getLayoutParams()).getMarginEnd() + switchButton.getMeasuredWidth();
            }
            case 2: { // arrow
                return arrow.getVisibility() == GONE ? 0 :
                        ((LayoutParams) arrow.getLayoutParams()).getMarginEnd() + arrow.getMeasuredWidth();
            }
            case 4: { // custom view
                return (customWidget == null || customWidget.getVisibility() == GONE) ? 0 :
                        ((LayoutParams) customWidget.getLayoutParams()).getMarginEnd() + customWidget.getMeasuredWidth();
            }
            default:
                return 0;
        }
    }

    public VListBase(Context context) {
        super(context);
    }

    public VListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The context must be stored before initViews, because initViews and later helpers such as
        // inflateWidget and initSwitchButton read this field.
        this.context = context;
        initViews();
    }

    /**
     * Precondition: initViews must already have set arrow and widgetBarrier, since they are used
     * here without null checks.
     */
    public void applyWidget(int type, View v) {
        if (type == 4 && v == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // A repeated non-custom type is a no-op. Type 4 always runs again so that a new view can
        // replace the old one.
        if (widgetType == type && type != 4) {
            return;
        }

        widgetType = type;

        // Everything starts hidden, so type 1 or any unknown value hides all trailing widgets and
        // the barrier.
        int switchVisible = View.GONE, arrowVisible = View.GONE, customVisible = View.GONE, barrierVisible = View.GONE;
        switch (type) {
            case 3: {
                switchVisible = View.VISIBLE;
                barrierVisible = View.VISIBLE;
                initSwitchButton();
                break;
            }
            case 2: {
                arrowVisible = View.VISIBLE;
                barrierVisible = View.VISIBLE;
                break;
            }
            case 4: {
                customVisible = View.VISIBLE;
                barrierVisible = View.VISIBLE;
                // The previous custom view is detached first so it does not linger in the layout
                // when a different view is attached.
                if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customWidget.getParent()).removeView(customWidget);
                }
                customWidget = v;
                // Keeps the caller's id if it has one; otherwise R.id.widget is used, which is the
                // id that the barrier references.
                int viewId = customWidget.getId() != View.NO_ID ? customWidget.getId() : R.id.widget;
                attachCustomWidget(viewId);
                break;
            }
        }

        if (switchButton != null) {
            switchButton.setVisibility(switchVisible);
        }
        arrow.setVisibility(arrowVisible);
        if (customWidget != null) {
            customWidget.setVisibility(customVisible);
        }
        widgetBarrier.setVisibility(barrierVisible);
    }

    /**
     * 自定义控件使用帮助方法，通过传入对应的布局id，即可让list不同的控件有设置。
     */
    public void setCustomWidgetView(int layoutId) {
        inflateWidget(4, layoutId);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (title != null) {
            applyEnabledAlpha(title, enable);
            title.setEnabled(enable);
        }
        if (subtitle != null) {
            applyEnabledAlpha(subtitle, enable);
            subtitle.setEnabled(enable);
        }
        if (summary != null) {
            applyEnabledAlpha(summary, enable);
            summary.setEnabled(enable);
        }
        if (icon != null) {
            applyEnabledAlpha(icon, enable);
            icon.setEnabled(enable);
        }
        if (secondaryIcon != null) {
            applyEnabledAlpha(secondaryIcon, enable);
            secondaryIcon.setEnabled(enable);
        }
        if (loadingBar != null) {
            applyEnabledAlpha(loadingBar, enable);
            loadingBar.setEnabled(enable);
        }
        if (arrow != null) {
            applyEnabledAlpha(arrow, enable);
            arrow.setEnabled(enable);
        }
        if (switchButton != null) {
            switchButton.setEnabled(enable);
        }
        if (customWidget != null) {
            applyEnabledAlpha(customWidget, enable);
            customWidget.setEnabled(enable);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            refreshColors();
        }
    }

    /**
     * 描述文本
     */
    public void setSummary(CharSequence summary) {
        // Null or empty text hides the summary so it takes no space. Unlike setTitle, this does
        // not call updateLayout.
        this.summary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        this.summary.setText(summary);
    }

    /**
     * 主标题
     */
    public void setTitle(CharSequence title) {
        this.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        this.title.setText(title);
        // The title's visibility can change the row's arrangement, so the subclass re-lays out
        // after every call.
        updateLayout();
    }

    /**
     * 控件类型
     */
    public void setWidgetType(int type) {
        // Type 4 is rejected because no view is passed here; custom views must come through
        // setCustomWidgetView.
        if (type == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        applyWidget(type, null);
    }

    /**
     * 自定义控件
     */
    public void setCustomWidgetView(View customWidget) {
        applyWidget(4, customWidget);
    }

    private void attachCustomWidget(int id) {
        if (customWidget == null) {
            return;
        }
        // Detaches the view from any current parent, because addView would fail on a view that
        // already has a parent.
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidget.getParent()).removeView(customWidget);
        }

        customWidget.setId(id);
        // The cast assumes any existing params are ConstraintLayout params.
        LayoutParams params = customWidget.getLayoutParams() != null ? (LayoutParams) customWidget.getLayoutParams()
                : generateDefaultLayoutParams();
        params.endToEnd = LayoutParams.PARENT_ID;
        // Top and bottom go to the same anchor, either the guideline or the parent, which centers
        // the widget vertically on it.
        params.topToTop = useGuideline() ? R.id.guideline : LayoutParams.PARENT_ID;
        params.bottomToBottom = useGuideline() ? R.id.guideline : LayoutParams.PARENT_ID;
        // A zero end margin is treated as unset and replaced with 24dp; any explicit non-zero
        // margin is kept.
        if (params.getMarginEnd() == 0) {
            params.setMarginEnd(DensityUtils.dp2Px(24f));
        }
        addView(customWidget, params);

        // Rebuilding the list each time means the barrier tracks the switch, the arrow and the
        // current custom view id.
        widgetBarrier.setReferencedIds(new int[]{R.id.switch_btn, R.id.arrow, id});
    }

    private void initSwitchButton() {
        // The switch is created only once. It is added GONE, and applyWidget makes it visible
        // afterwards.
        if (switchButton == null) {
            switchButton = SwitchButtonUtils.createSwitch(context);
            SwitchButtonUtils.setFollowSystemColor(switchButton, followSystemColor);
            switchButton.setId(R.id.switch_btn);
            switchButton.setVisibility(View.GONE);

            LayoutParams switchLp = generateDefaultLayoutParams();
            switchLp.endToEnd = LayoutParams.PARENT_ID;
            switchLp.topToTop = LayoutParams.PARENT_ID;
            switchLp.bottomToBottom = LayoutParams.PARENT_ID;
            // The switch uses a 20dp end margin, while custom widgets default to 24dp.
            switchLp.setMarginEnd(DensityUtils.dp2Px(20f));
            addView(switchButton, switchLp);
        } else {
            LayoutParams params = (LayoutParams) switchButton.getLayoutParams();
            if (params == null) {
                return;
            }
            // An existing switch only has its parent constraints reapplied. Its margin and its
            // visibility are left to the caller.
            params.endToEnd = LayoutParams.PARENT_ID;
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
        }
    }

    /**
     * Disabled views are dimmed to 0.4 alpha in night mode and 0.3 otherwise. setEnabled does not
     * call this for the switch, which only receives setEnabled.
     */
    private void applyEnabledAlpha(View view, boolean enable) {
        if (ColorUtils2.isNightMode(context)) {
            view.setAlpha(enable ? 1f : .4f);
        } else {
            view.setAlpha(enable ? 1f : 0.3f);
        }
    }
}

/*
 * Builds a heading-style list row as a ConstraintLayout whose children are created in code, not
 * inflated. The title, summary, grey arrow and optional loading bar are all centred on a
 * horizontal guideline. Two barriers line them up against whatever widget sits at the end of the
 * row. XML attributes set the text, the loading state and the end widget, and types 16 to 19 get
 * views built here. onMeasure splits the free width between the title and the summary, and
 * refreshColors retints the text or blue-arrow widget from the system colour or the stored tints.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import utils.ColorUtils2;
import utils.DimenUtils;
import utils.DrawableTintUtils;
import utils.FontHelper;
import utils.GlobalThemeUtils;
import utils.ResourceStringHelper;
import utils.RomVersionHelper;

/**
 * Class: VListHeading
 * <p>
 * 标题样式列表</br>
 */
public class VListHeading extends VListBase {
    /**
     * Created only by createWidgetView case 19; stays null otherwise, so updateTextWidgetColor
     * does nothing until that type is chosen.
     */
    private TextView textWidget;
    /**
     * Created only by createWidgetView case 16; setArrowBlueWidgetColor and updateArrowColor do
     * nothing while it is null.
     */
    private ImageView arrowBlueWidget;
    /**
     * Default tint for textWidget, used by setViewDefaultColor and as the fallback of
     * getSystemColorStateList; set at the end of the four-argument constructor and replaceable
     * through setTextWidgetColor.
     */
    private ColorStateList textWidgetTint;
    /**
     * Default tint for arrowBlueWidget; it stays null until setArrowBlueWidgetColor is called
     * after the blue arrow exists.
     */
    private ColorStateList arrowBlueTint;

    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the VListHeading attributes, and each one is applied only when present in XML. The
     * head widget is built here for types 16 to 19. Otherwise type 4 inflates the given
     * widgetLayout, and any other type goes to the base setWidgetType, bypassing this class's
     * override.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 40dp floor on the row height, matching the 40dp height given to the end widgets built in
        // createWidgetView.
        setMinHeight(DimenUtils.dp2Px(40));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyleAttr, 0);
        if (ta.hasValue(R.styleable.VListHeading_title)) {
            setTitle(ta.getString(R.styleable.VListHeading_title));
        }
        if (ta.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(ta.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (ta.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(ta.getString(R.styleable.VListHeading_summary));
        }
        if (ta.hasValue(R.styleable.VListHeading_headWidgetType)) {
            // hasValue was just checked, so the default of 1 is never used here.
            int headWidgetType = ta.getInt(R.styleable.VListHeading_headWidgetType, 1);
            View widgetView = createWidgetView(headWidgetType, ta);
            if (widgetView != null) {
                // A built view is always installed under widget type 4, whatever head type
                // produced it.
                super.applyWidget(4, widgetView);
            } else {
                if (headWidgetType == 4) {
                    if (ta.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        super.inflateWidget(headWidgetType, ta.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                    }
                } else {
                    super.setWidgetType(headWidgetType);
                }
            }
        }
        // Recycled before the tint lookup below, which does not use the TypedArray.
        ta.recycle();
        // The global-theme lookup is told whether the theme is applied through the initialized
        // flag, which initViews sets.
        textWidgetTint = ResourceStringHelper.getColorStateList(this.context, GlobalThemeUtils.getGlobalThemeColorId(this.context, R.color.torviria_vlist_text_type_color_rom13_0, initialized, "vigour_title_btn_text_internet_dark"));
    }

    /**
     * Returns a two-state list built from the system primary colour when the system colour mode is
     * at least 1 and a colour other than -1 is reported. The enabled-and-pressed state gets that
     * colour with 0x4D alpha (77 of 255), and every other state gets the plain colour. In all
     * other cases it returns textWidgetTint.
     */
    private ColorStateList getSystemColorStateList() {
        if (ColorUtils2.getSystemColorMode() >= 1) {
            int systemColor = ColorUtils2.getSystemPrimaryColor();
            if (systemColor != -1) {
                return new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                                new int[]{},},
                        new int[]{ResourceStringHelper.getColorWithAlpha(systemColor, 0x4D), systemColor});
            }
        }
        return textWidgetTint;
    }

    @Override
    protected void initViews() {
        // Fixed before any child is created, because every colour and drawable lookup below passes
        // this flag to GlobalThemeUtils.
        initialized = GlobalThemeUtils.isApplyGlobalTheme(context);
        addGuideline();
        addTitleView();
        addArrowView();
        addRightBarrier();
        addSummaryView();
        addLeftBarrier();
    }

    /**
     * 是否启用horizontalBias参考的辅助定位线
     */
    @Override
    protected boolean useGuideline() {
        return false;
    }

    @Override
    protected void updateLayout() {
    }

    @Override
    public void applyWidget(int widgetType, View view) {
        super.applyWidget(widgetType, view);
    }

    /**
     * The barrier sits at the start-most edge of the arrow, widget and summary. The loading bar on
     * ROM versions below 14 ends against it, so it stops before whichever of these comes first.
     */
    private void addLeftBarrier() {
        if (textBarrier == null) {
            textBarrier = new Barrier(context);
            textBarrier.setId(R.id.left_barrier);

            ConstraintLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            textBarrier.setReferencedIds(new int[]{R.id.arrow, R.id.widget, R.id.summary});
            textBarrier.setType(Barrier.START);
            addView(textBarrier, layoutParams);
        }
    }

    /**
     * The barrier sits at the start-most edge of the arrow and the widget only. The summary ends
     * against it, so the summary stays just before the end controls.
     */
    private void addRightBarrier() {
        if (widgetBarrier == null) {
            widgetBarrier = new Barrier(context);
            widgetBarrier.setId(R.id.right_barrier);

            ConstraintLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            widgetBarrier.setReferencedIds(new int[]{R.id.arrow, R.id.widget});
            widgetBarrier.setType(Barrier.START);
            addView(widgetBarrier, layoutParams);
        }
    }

    /**
     * The grey arrow starts GONE, is centred on the guideline and is pinned 24dp from the parent's
     * end. When it already exists, only its end constraint is pinned again.
     */
    private void addArrowView() {
        if (arrow == null) {
            arrow = new ImageView(context);
            arrow.setId(R.id.arrow);
            arrow.setVisibility(View.GONE);

            // Large text picks the ROM 14 heading arrow, and otherwise the ROM 13 arrow is used.
            int resId = isLargeText() ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_rom13_0;
            // The default skin is kept when the global theme is applied or the ROM version is
            // below 13.
            boolean default_skin = initialized || RomVersionHelper.getRomVersion(context) < 13.0F;
            resId = GlobalThemeUtils.getGlobalIdentifier(context, resId, default_skin, "vigour_ic_btn_arrow_light", "drawable", "vivo");
            arrow.setImageResource(resId);

            ConstraintLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.bottomToBottom = R.id.guideline;
            layoutParams.topToTop = R.id.guideline;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMarginEnd(DimenUtils.dp2Px(24));
            addView(arrow, layoutParams);
        } else {
            ConstraintLayout.LayoutParams arrowLayoutParams = (ConstraintLayout.LayoutParams) arrow.getLayoutParams();
            arrowLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        }
    }

    /**
     * Horizontal guideline at 55% of the row height. The views constrain both top and bottom to
     * it, so they are centred on that line rather than on the row's middle.
     */
    private void addGuideline() {
        Guideline guideline = new Guideline(context);
        guideline.setId(R.id.guideline);
        ConstraintLayout.LayoutParams guidelineParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        guidelineParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
        guidelineParams.guidePercent = 0.55F;
        addView(guideline, guidelineParams);
    }

    /**
     * Created lazily on the first setLoadingVisible call, as a 24dp square centred on the
     * guideline. Below ROM 14 it sits right after the title with bias 0, leaning toward the title,
     * and ends before the left barrier. From ROM 14 it is pinned 24dp from the parent's end.
     */
    private void addLoadingView() {
        if (loadingBar == null) {
            loadingBar = LoadingBarFactory.createLoadingBar(context);
            loadingBar.setId(R.id.loading);
            loadingBar.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams loadingLayoutParams = new ConstraintLayout.LayoutParams(DimenUtils.dp2Px(24), DimenUtils.dp2Px(24));
            loadingLayoutParams.bottomToBottom = R.id.guideline;
            loadingLayoutParams.topToTop = R.id.guideline;
            if (RomVersionHelper.getRomVersion(context) < 14.0F) {
                loadingLayoutParams.startToEnd = R.id.title;
                loadingLayoutParams.endToStart = R.id.left_barrier;
                loadingLayoutParams.horizontalBias = 0.0F;
                loadingLayoutParams.setMarginStart(DimenUtils.dp2Px(10));
                loadingLayoutParams.setMarginEnd(DimenUtils.dp2Px(20));
            } else {
                loadingLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                loadingLayoutParams.setMarginEnd(DimenUtils.dp2Px(24));
            }
            addView(loadingBar, loadingLayoutParams);
        }
    }

    /**
     * The summary starts GONE at 12sp and 90dp max width, with text gravity at the vertical centre
     * and end. It ends 10dp before the right barrier. When the views referenced by the barrier are
     * gone, goneEndMargin applies 24dp instead.
     */
    private void addSummaryView() {
        if (summary == null) {
            summary = new TextView(context);
            summary.setId(R.id.summary);
            summary.setVisibility(View.GONE);

            summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int summary_color = GlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vlistitem_summary_color_rom13_0, initialized, "preference_summary_text_color", "color", "vivo");
            summary.setTextColor(ResourceStringHelper.getColor(context, summary_color));
            FontHelper.applySummaryFont(summary);
            int gravity = Gravity.CENTER_VERTICAL;
            summary.setGravity(gravity | Gravity.END);
            summary.setMaxWidth(DimenUtils.dp2Px(90));
            ConstraintLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.bottomToBottom = R.id.guideline;
            layoutParams.topToTop = R.id.guideline;
            layoutParams.endToStart = R.id.right_barrier;
            layoutParams.setMarginEnd(DimenUtils.dp2Px(10));
            layoutParams.goneEndMargin = DimenUtils.dp2Px(24);
            addView(summary, layoutParams);
        }
    }

    private void addTitleView() {
        // Width 0 with only a start constraint, so the title's size comes from the max width that
        // onMeasure assigns rather than from stretching.
        if (title == null) {
            title = new TextView(context);
            title.setId(R.id.title);
            title.setVisibility(View.GONE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int title_color = GlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vlistitem_heading_title_color_rom13_0, initialized, "vigour_text_color_primary_light", "color", "vivo");
            title.setTextColor(ResourceStringHelper.getColor(context, title_color));
            FontHelper.applyTitleFont(title);
            title.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            ConstraintLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.width = 0;
            layoutParams.bottomToBottom = R.id.guideline;
            layoutParams.topToTop = R.id.guideline;
            layoutParams.goneEndMargin = DimenUtils.dp2Px(20);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMarginStart(DimenUtils.dp2Px(24));
            addView(title, layoutParams);
        } else {
            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
            // A title that has no layout params is left untouched.
            if (titleLayoutParams == null) {
                return;
            }
            titleLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        }
    }

    @Override
    protected void refreshColors() {
        ColorUtils2.applySystemColor(context, followSystemColor, new ColorUtils2.ColorChangeListener() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                updateTextWidgetColor(getSystemColorStateList());
                updateArrowColor(getSystemColorStateList());
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                updateTextWidgetColor(getSystemColorStateList());
                updateArrowColor(getSystemColorStateList());
            }

            @Override
            public void setSystemColorRom13AndLess(float value) {
                updateTextWidgetColor(getSystemColorStateList());
                updateArrowColor(getSystemColorStateList());
            }

            @Override
            public void setViewDefaultColor() {
                updateTextWidgetColor(textWidgetTint);
                updateArrowColor(arrowBlueTint);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        title.setMaxWidth(Integer.MAX_VALUE);
        summary.setMaxWidth(DimenUtils.dp2Px(90));
        // A spec of 0 is UNSPECIFIED with size 0, so each view reports its full one-line text
        // width.
        title.measure(0, 0);
        summary.measure(0, 0);
        int titleWidth = title.getVisibility() == View.GONE ? 0 : title.getMeasuredWidth();
        int summaryWidth = summary.getVisibility() == View.GONE ? 0 : summary.getMeasuredWidth();
        int loadingWidth = 0;
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadingBar.getLayoutParams();
            if (RomVersionHelper.getRomVersion(context) < 14.0F) {
                loadingWidth = loadingBar.getMeasuredWidth() + layoutParams.getMarginStart();
            } else {
                loadingWidth = loadingBar.getMeasuredWidth() + layoutParams.getMarginEnd();
            }
        }
        int textMarginStart = ((ConstraintLayout.LayoutParams) title.getLayoutParams()).getMarginStart();
        // Reserved width is the loading bar (with its start margin below ROM 14 and its end margin
        // from 14), plus the title's 24dp start margin, the widget width, the summary's end margin
        // when visible, and 20dp of extra slack.
        int endWidth = loadingWidth + textMarginStart + getWidgetWidth();
        int endMargin;
        if (summary.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) summary.getLayoutParams();
            // For widget type 1 the 24dp goneEndMargin is counted, and for any other type the 10dp
            // margin is counted.
            endMargin = widgetType == 1 ? layoutParams.goneEndMargin : layoutParams.getMarginEnd();
            endWidth += endMargin;
        }
        endWidth += DimenUtils.dp2Px(20);
        // Width left for title and summary, shared out between the two below
        int availableWidth = getMeasuredWidth() - endWidth;
        int normalMaxWidthSum = Math.round(availableWidth * 0.35F);
        // Both texts fit, or each fits alone. The longer one gets whatever the shorter leaves, and
        // the shorter is capped at half. Example: available 300, title 200, summary 80. Half is
        // 150 and the summary is within it, so the summary keeps 80 and the title gets a max of
        // 220.
        if (titleWidth + summaryWidth <= availableWidth || (titleWidth < availableWidth && summaryWidth < availableWidth)) {
            if (titleWidth >= summaryWidth) {
                int avd = Math.round(availableWidth * 0.5F);
                if (summaryWidth > avd) {
                    summary.setMaxWidth(avd);
                    endMargin = availableWidth - avd;
                } else {
                    endMargin = availableWidth - summaryWidth;
                }
                title.setMaxWidth(endMargin);
            } else {
                int avd = Math.round(availableWidth * 0.5F);
                if (titleWidth > avd) {
                    title.setMaxWidth(avd);
                    endMargin = availableWidth - avd;
                } else {
                    endMargin = availableWidth - titleWidth;
                }
                summary.setMaxWidth(endMargin);
            }
        } else {
            // At least one text alone is as wide as the space. If both are, each gets half.
            // Otherwise the over-wide text gets what the other leaves, unless it would need more
            // than two of those widths. In that case the other text is cut to 35% of the space
            // when it is wider than that.
            int besierMax;
            if (titleWidth >= availableWidth && summaryWidth >= availableWidth) {
                besierMax = Math.round(availableWidth * 0.5F);
                title.setMaxWidth(besierMax);
                summary.setMaxWidth(besierMax);
            } else if (titleWidth >= availableWidth) {
                besierMax = availableWidth - summaryWidth;
                int ratio = titleWidth / besierMax;
                int mod = titleWidth % besierMax;
                // Example: available 300, title 400, summary 150. The title gets 150, and 400/150
                // is 2 with remainder 100. 35% of 300 is 105 and 150 is above it, so the summary
                // is capped at 105 and the title gets 195.
                if ((ratio > 2 || (ratio == 2 && mod != 0)) && summaryWidth > normalMaxWidthSum) {
                    besierMax = availableWidth - normalMaxWidthSum;
                    summary.setMaxWidth(normalMaxWidthSum);
                }
                title.setMaxWidth(besierMax);
            } else {
                besierMax = availableWidth - titleWidth;
                int ratio = summaryWidth / besierMax;
                int mod = summaryWidth % besierMax;
                if ((ratio > 2 || (ratio == 2 && mod != 0)) && titleWidth > normalMaxWidthSum) {
                    title.setMaxWidth(normalMaxWidthSum);
                    besierMax = availableWidth - normalMaxWidthSum;
                }
                summary.setMaxWidth(besierMax);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            refreshColors();
        }
    }

    /**
     * Tints the blue arrow's current drawable with SRC_IN, so only the colour of the drawable's
     * drawn pixels changes, and the result is set back on the view.
     */
    private void updateArrowColor(ColorStateList colorStateList) {
        if (arrowBlueWidget != null) {
            Drawable arrowDrawable = arrowBlueWidget.getDrawable();
            arrowDrawable = DrawableTintUtils.tintDrawable(arrowDrawable, colorStateList, PorterDuff.Mode.SRC_IN);
            arrowBlueWidget.setImageDrawable(arrowDrawable);
        }
    }

    /**
     * Only a visible text widget is recoloured. A hidden one keeps its old colour until the next
     * refreshColors, for example when the row becomes visible again.
     */
    private void updateTextWidgetColor(ColorStateList colorStateList) {
        if (textWidget != null && textWidget.getVisibility() == View.VISIBLE) {
            textWidget.setTextColor(colorStateList);
        }
    }

    /**
     * 设置是否显示loading
     *
     * @param visible true则显示进度图标，false隐藏
     */
    public void setLoadingVisible(boolean visible) {
        // Creates the loading bar on first use, so hiding it before it was ever shown still adds a
        // GONE bar.
        addLoadingView();
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示文本
     */
    public void setTextWidgetStr(String str) {
        // Acts only when the base class's customWidget is a TextView, and any other widget is
        // ignored.
        if (customWidget != null && customWidget instanceof TextView) {
            ((TextView) customWidget).setText(str);
        }
    }

    /**
     * 设置textWidget颜色
     *
     * @param colorStateList 为空时使用默认色值
     */
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (customWidget != null && customWidget instanceof TextView) {
            // A null argument falls back to the plain color resource, without the global-theme
            // lookup the constructor uses. The new tint is applied only on the default colour
            // path, because the system paths use getSystemColorStateList, whose fallback is also
            // this field.
            textWidgetTint = colorStateList == null ? ResourceStringHelper.getColorStateList(context, R.color.torviria_vlist_text_type_color_rom13_0) : colorStateList;
            refreshColors();
        }
    }

    /**
     * 设置蓝色箭头颜色
     *
     * @param colorStateList 为空时使用默认色值
     */
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (arrowBlueWidget != null) {
            // A call made before a type 16 widget exists is dropped, and the tint is not kept for
            // later. Null falls back to the same color resource that the text widget uses.
            arrowBlueTint = colorStateList == null ? ResourceStringHelper.getColorStateList(context, R.color.torviria_vlist_text_type_color_rom13_0) : colorStateList;
            refreshColors();
        }
    }

    /**
     * @param widgetType 右侧控件类型
     */
    @Override
    public void setWidgetType(int widgetType) {
        // Types 16 to 19 build their own view and install it as widget type 4. Every other type
        // goes to the base implementation.
        View view = createWidgetView(widgetType, null);
        if (view != null) {
            super.applyWidget(4, view);
        } else {
            super.setWidgetType(widgetType);
        }
    }

    /**
     * Returns a new end view for types 16 to 19 and null for any other type, in which case callers
     * fall back to the base class. Each view is 40dp tall. The arrow images are 46dp wide and
     * centred without scaling. The ta argument may be null, as in setWidgetType, and then no text
     * attribute is read.
     */
    private View createWidgetView(int headWidgetType, TypedArray ta) {
        View widgetView = null;
        MarginLayoutParams layoutParams = generateDefaultLayoutParams();
        switch (headWidgetType) {
            case 19:
                // Each call replaces the textWidget field, so colour updates reach only the most
                // recently built text widget.
                textWidget = new TextView(context);
                textWidget.setClickable(true);
                textWidget.setGravity(Gravity.CENTER_VERTICAL);
                textWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                FontHelper.applyTitleFont(textWidget);
                widgetView = textWidget;
                if (ta != null && ta.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    textWidget.setText(ta.getString(R.styleable.VListHeading_textWidgetStr));
                }
                layoutParams.height = DimenUtils.dp2Px(40);
                textWidget.setLayoutParams(layoutParams);
                break;
            case 16:
                // Each call replaces the arrowBlueWidget field. The 10dp end margin is wider than
                // the 6dp given to the up and down arrows.
                arrowBlueWidget = new ImageView(context);
                int drawableId =  isLargeText() ? R.drawable.torviria_vlistitem_icon_arrow_right_blue_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_right_blue_rom13_5;
                arrowBlueWidget.setImageResource(drawableId);
                arrowBlueWidget.setClickable(true);
                arrowBlueWidget.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = DimenUtils.dp2Px(40);
                layoutParams.width = DimenUtils.dp2Px(46);
                layoutParams.setMarginEnd(DimenUtils.dp2Px(10));
                arrowBlueWidget.setLayoutParams(layoutParams);
                widgetView = arrowBlueWidget;
                break;
            case 17:
                // Unlike the blue arrow, the up and down arrows are kept in locals and never
                // retinted by refreshColors.
                ImageView arrowUpWidget = new ImageView(context);
                drawableId =  isLargeText() ? R.drawable.torviria_vlistitem_icon_arrow_up_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_up_rom13_5;
                arrowUpWidget.setImageResource(drawableId);
                arrowUpWidget.setClickable(true);
                arrowUpWidget.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = DimenUtils.dp2Px(40);
                layoutParams.width = DimenUtils.dp2Px(46);
                layoutParams.setMarginEnd(DimenUtils.dp2Px(6));
                arrowUpWidget.setLayoutParams(layoutParams);
                widgetView = arrowUpWidget;
                break;
            case 18:
                ImageView arrowDownWidget = new ImageView(context);
                arrowDownWidget.setClickable(true);
                arrowDownWidget.setScaleType(ImageView.ScaleType.CENTER);
                drawableId =  isLargeText() ? R.drawable.torviria_vlistitem_icon_arrow_down_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_down_rom13_5;
                arrowDownWidget.setImageResource(drawableId);
                layoutParams.height = DimenUtils.dp2Px(40);
                layoutParams.width = DimenUtils.dp2Px(46);
                layoutParams.setMarginEnd(DimenUtils.dp2Px(6));
                arrowDownWidget.setLayoutParams(layoutParams);
                widgetView = arrowDownWidget;
                break;
        }
        return widgetView;
    }
}

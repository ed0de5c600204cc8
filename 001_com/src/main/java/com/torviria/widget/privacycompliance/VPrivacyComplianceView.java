/*
 * Builds a full-screen privacy-consent view. It inflates one layout, keeps references to its
 * header, scrollable statement, checkbox and button views, and offers setters that fill both a
 * top-aligned and a centered copy of the app header. The ResponsiveView callbacks onBindResponsive
 * and onResponsiveLayout both run applyResponsiveLayout. That method picks paddings and margins
 * from the window status and screen type, then ends in updateButtonMargin and refreshNavBarMargin,
 * which make room for a visible navigation bar. Button and checkbox clicks are forwarded to a
 * PrivacyCallback when one is set. The nightMode flag decides whether a configuration change
 * re-applies the theme colors.
 */
package com.torviria.widget.privacycompliance;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import checkbox.ViewCache;

import core.ActivityUtils;
import core.DensityUtils;
import core.FontHelper;
import core.LogUtils;
import core.NavigationBarUtils;
import core.OrientationUtils;
import core.RomVersionHelper;
import core.ScreenUtils;
import core.ViewLayerHelper;

import callback.PrivacyCallback;

import responsive.ResponsiveConfig;
import responsive.ResponsiveState;
import responsive.ResponsiveView;

/**
 * VPrivacyComplianceView隐私合规弹窗
 */
public class VPrivacyComplianceView extends FrameLayout implements ResponsiveView {
    /**
     * Log tag passed to every LogUtils.log call in this class.
     */
    private static final String TAG = "vprivacycompliance_4.0.0.8";
    private ImageView appIcon;
    private LinearLayout appContentLayout;
    private TextView appNameCenter;
    private PrivacyCallback callback;
    private TextView emptyBarrier;

    private Context context;
    /**
     * When false, refreshNavBarMargin never reserves space for the navigation bar. It comes from
     * an XML attribute (default true) or setObserverNavigationBar.
     */
    private boolean observeNavigationBar;
    /**
     * When false, applyContentLayout reads the app name and slogan sizes at a font scale of 1, so
     * the user's font scale does not enlarge them.
     */
    private boolean adaptTextSize;
    private TextView appName;
    private TextView appSlogan;
    private LinearLayout operationArea;
    private TextView privacyState;
    private VButton positiveButton;
    private LinearLayout checkboxArea;
    private VButton negativeButton;
    private LinearLayout appCenterLayout;

    private AnimatorSet animatorSet;
    private LinearLayout appCustomContainer;
    private LinearLayout appCustomContainerCenter;

    /**
     * Bottom padding in pixels of the centered header while the start state is shown. It defaults
     * to 40dp and can be changed by XML or setStartAnimBottom.
     */
    private int startAnimBottom = 0;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ScrollView scrollView;
    private LinearLayout privacyContent;
    private LinearLayout buttonArea;
    private ImageView appIconCenter;
    private TextView appSloganCenter;
    private LinearLayout privacyStateContainer;
    private ImageView appImage;
    private ImageView appImageCenter;
    private View bottomSpaceView;
    /**
     * Responsive helper bound to this view in the constructor. onConfigurationChanged forwards
     * every configuration change to it.
     */
    private ResponsiveConfig configurationHelper = new ResponsiveConfig();
    /**
     * Real display height in pixels, read once in the constructor. The multi-window check in
     * refreshNavBarMargin compares against it.
     */
    private int screenHeight;
    private LinearLayout accessibilityAppContent;
    /**
     * Font scale saved before applyContentLayout forces 1.0, so that it can be written back
     * afterwards. It starts at 1.0.
     */
    private float fontScale = 1.0f;
    /**
     * Resources used to read the fixed-scale text sizes. It is assigned only when adaptTextSize is
     * false, which is also the only case in which it is read.
     */
    private Resources cachedResources;
    /**
     * Set by setNightMode and setAutoNightMode when their argument is above 0. While true,
     * onConfigurationChanged re-applies the theme colors.
     */
    private boolean nightMode = false;
    /**
     * Passed to the buttons in initViews only, so changing it later has no effect on views that
     * already exist.
     */
    private boolean followSystemColor = true;
    /**
     * CheckBoxes built by the latest setCheckboxes call, in label order. The list is cleared at
     * the start of each call.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Static, so it applies to every instance created after a change. When true, initViews starts
     * with the content hidden and only the centered header shown.
     */
    public static boolean startAnimEnabled = true;

    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The third argument is not forwarded: the superclass gets only the context and attributes.
     * The XML attributes give the start padding (default 40dp) and the two flags (both default
     * true).
     */
    public VPrivacyComplianceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
        this.context = context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.privacy_compliance_view);
        this.startAnimBottom = obtainStyledAttributes.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, DensityUtils.dp2px(40.0f));
        this.observeNavigationBar = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        this.adaptTextSize = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        obtainStyledAttributes.recycle();
        // Views are inflated before the responsive helper is bound, because applyResponsiveLayout
        // reads the view fields.
        initViews();
        this.configurationHelper.bind(this);
        // The app icons are passed 0 on their own, separately from the mode that setAutoNightMode
        // later applies to the whole view.
        ViewLayerHelper.setNightMode(this.appIcon, 0);
        ViewLayerHelper.setNightMode(this.appIconCenter, 0);
        // If the activity or its display cannot be reached, the exception is logged and
        // screenHeight stays 0. The multi-window check in refreshNavBarMargin then resets the
        // margin only when the spacer's on-screen y is negative.
        try {
            Display defaultDisplay = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(displayMetrics);
            this.screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            LogUtils.logException(TAG, "get DisplayMetrics error:", e);
        }
    }

    /**
     * Calls a static method by class name, method name and parameter types. The null receiver in
     * invoke is what makes it a static call. Any failure, including a class that is not on the
     * classpath, is logged and swallowed, and the caller continues without the effect.
     */
    public static void invokeStatic(String str, String str2, Class<?>[] clsArr, Object... objArr) {
        try {
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, clsArr);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, objArr);
        } catch (Exception e) {
            LogUtils.logError("callSpringEffect error:" + e);
        }
    }

    /**
     * Returns a framework dimension in pixels by name, for example "navigation_bar_height".
     * getIdentifier gives 0 for an unknown name, so a missing resource or a null context both
     * yield 0 rather than throwing.
     */
    private int getSystemDimenSize(String str) {
        Context context2 = this.context;
        if (context2 != null) {
            Resources resources = context2.getResources();
            int identifier = resources.getIdentifier(str, "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
            return 0;
        }
        return 0;
    }

    private void initViews() {
        LogUtils.log(TAG, "init");
        // The layout is inflated without a parent, so attributes on its root are not applied.
        // addView then gives the root this frame's default layout params.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.torviria_layout_privacycompliance_rom14, (ViewGroup) null);
        addView(inflate);
        this.rootLayout = (RelativeLayout) inflate.findViewById(R.id.privacy_compliance_root);
        this.contentLayout = (RelativeLayout) inflate.findViewById(R.id.privacy_compliance_content);
        this.scrollView = (ScrollView) inflate.findViewById(R.id.scrollerContent);
        this.appContentLayout = (LinearLayout) inflate.findViewById(R.id.appContent);
        this.appIcon = (ImageView) inflate.findViewById(R.id.appIcon);
        this.appName = (TextView) inflate.findViewById(R.id.appName);
        this.appSlogan = (TextView) inflate.findViewById(R.id.appSlogan);
        this.operationArea = (LinearLayout) inflate.findViewById(R.id.operationArea);
        this.privacyContent = (LinearLayout) inflate.findViewById(R.id.privacyContent);
        this.privacyState = (TextView) inflate.findViewById(R.id.privacyState);
        this.checkboxArea = (LinearLayout) inflate.findViewById(R.id.checkboxArea);
        this.buttonArea = (LinearLayout) inflate.findViewById(R.id.buttonArea);
        this.negativeButton = (VButton) inflate.findViewById(R.id.negativeButton);
        this.positiveButton = (VButton) inflate.findViewById(R.id.positiveButton);
        this.appCenterLayout = (LinearLayout) inflate.findViewById(R.id.appCenter);
        this.appIconCenter = (ImageView) inflate.findViewById(R.id.appIconCenter);
        this.appNameCenter = (TextView) inflate.findViewById(R.id.appNameCenter);
        this.appSloganCenter = (TextView) inflate.findViewById(R.id.appSloganCenter);
        this.privacyStateContainer = (LinearLayout) inflate.findViewById(R.id.privacyStateContent);
        this.accessibilityAppContent = (LinearLayout) inflate.findViewById(R.id.accessibility_app_content);
        this.emptyBarrier = (TextView) inflate.findViewById(R.id.empty_barrier);
        this.appImage = (ImageView) inflate.findViewById(R.id.appImag);
        this.appImageCenter = (ImageView) inflate.findViewById(R.id.appImagCenter);
        this.appCustomContainer = (LinearLayout) inflate.findViewById(R.id.appCustomContent);
        this.appCustomContainerCenter = (LinearLayout) inflate.findViewById(R.id.appCustomContentCenter);
        this.bottomSpaceView = inflate.findViewById(R.id.bottom_space_navigationbar);
        // Start state: statement, buttons and operation area are fully transparent. The top header
        // is INVISIBLE, which hides it but keeps its space so the layout does not shift when it is
        // revealed. The centered header is VISIBLE with startAnimBottom as bottom padding.
        if (startAnimEnabled) {
            this.privacyContent.setAlpha(0.0f);
            this.buttonArea.setAlpha(0.0f);
            this.operationArea.setAlpha(0.0f);
            this.appContentLayout.setVisibility(4);
            this.appCenterLayout.setVisibility(0);
            this.appCenterLayout.setPadding(0, 0, 0, this.startAnimBottom);
        }
        this.positiveButton.setFollowColor(this.followSystemColor);
        this.positiveButton.setFollowFillet(this.followSystemColor);
        this.negativeButton.setFollowFillet(this.followSystemColor);
        // The negative button follows the system corner style but never the system color, so its
        // stroke color comes from the resource set just below.
        this.negativeButton.setFollowColor(false);
        FontHelper.setFontWeight(this.appName, 70);
        FontHelper.setFontWeight(this.appSlogan, 60);
        FontHelper.setFontWeight(this.privacyState, 60);
        FontHelper.setFontWeight(this.appNameCenter, 70);
        FontHelper.setFontWeight(this.appSloganCenter, 60);
        this.negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        this.negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VPrivacyComplianceView.this.callback != null) {
                    VPrivacyComplianceView.this.callback.onNegativeClick();
                }
            }
        });
        this.positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VPrivacyComplianceView.this.callback != null) {
                    VPrivacyComplianceView.this.callback.onPositiveClick();
                }
            }
        });
        // On ROM versions below 13 both buttons get a 1dp stroke and 15dp text; the size unit 1 is
        // dip.
        if (RomVersionHelper.getRomVersion(this.context) < 13.0f) {
            this.buttonArea.setMinimumWidth(DensityUtils.dp2px(40.0f));
            this.positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            this.positiveButton.setStrokeWidth(DensityUtils.dp2px(1.0f));
            this.positiveButton.getButtonTextView().setTextSize(1, 15.0f);
            FontHelper.setFontWeight(this.positiveButton.getButtonTextView(), 40);
            this.negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            this.negativeButton.setStrokeWidth(DensityUtils.dp2px(1.0f));
            this.negativeButton.getButtonTextView().setTextSize(1, 15.0f);
            FontHelper.setFontWeight(this.negativeButton.getButtonTextView(), 40);
        }
        // Both helpers are looked up by reflection. If they are absent, invokeStatic only logs the
        // error and the scroll view keeps its default scrolling.
        invokeStatic("com.vivo.springkit.nestedScroll.SpringEffectHelper", "setSpringEffect", new Class[]{Context.class, View.class, Boolean.TYPE}, this.context, this.scrollView, Boolean.valueOf(true));
        invokeStatic("com.vivo.springkit.nestedScroll.FlingEffectHelper", "setFlingEffect", new Class[]{Context.class, View.class, Boolean.TYPE}, this.context, this.scrollView, Boolean.valueOf(true));
        // Mode 1 shows the over-scroll effect only when the content is taller than the view.
        this.scrollView.setOverScrollMode(1);
        if (this.scrollView instanceof VFastScrollView) {
            ((VFastScrollView) this.scrollView).setScrollBarEnabled(true);
            // Showing the scroll bar is posted to the message queue so that it runs after
            // initialization, once the view can be laid out.
            this.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) VPrivacyComplianceView.this.scrollView).setScrollBarShow(true);
                }
            });
        }
    }

    /**
     * Runs refreshNavBarMargin first. Then, when gestures are off and the status is outside the
     * listed set or the screen type is 2, it sets the button bottom margin to the theme margin
     * minus the system navigation bar height, floored at 0. Example: a 60px margin with a 48px bar
     * gives 12, and with an 80px bar gives 0.
     */
    private void updateButtonMargin(ResponsiveState responsiveState) {
        refreshNavBarMargin(responsiveState.windowStatus);
        int i = responsiveState.windowStatus;
        // The outer test and the inner return together mean: gestures on always returns, and a
        // listed status returns unless screenType is 2.
        if (hasNavGestureEnabled() || i == 256 || i == 240 || i == 128 || i == 64 || i == 32 || i == 16) {
            if (hasNavGestureEnabled() || responsiveState.screenType != 2) {
                return;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonArea.getLayoutParams();
        layoutParams.bottomMargin = Math.max(getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5) - getSystemDimenSize("navigation_bar_height"), 0);
        this.buttonArea.setLayoutParams(layoutParams);
    }

    /**
     * Applies the standard content spacing. Every vertical margin is scaled by f and truncated to
     * int. Example: a 45px top margin with f = 0.625 becomes 28.125, stored as 28. Horizontal
     * padding and margins are not scaled.
     */
    private void applyContentLayout(float f) {
        this.contentLayout.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0, this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.emptyBarrier.getLayoutParams();
        layoutParams.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        layoutParams.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // -1 is MATCH_PARENT, so the barrier spans the width between its side margins.
        layoutParams.width = -1;
        this.emptyBarrier.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
        layoutParams2.topMargin = (int) (((float) this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_rom13_5)) * f);
        this.scrollView.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.operationArea.getLayoutParams();
        layoutParams3.topMargin = (int) (((float) this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operation_topMargin_rom13_5)) * f);
        this.operationArea.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.appName.getLayoutParams();
        layoutParams4.topMargin = (int) (((float) this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appName_topMargin_rom13_5)) * f);
        this.appName.setLayoutParams(layoutParams4);
        // This is the same params object fetched for the top margin above, so setting the bottom
        // margin keeps the scaled top margin.
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
        layoutParams5.bottomMargin = (int) (((float) this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_topMargin_rom13_5)) * f);
        this.scrollView.setLayoutParams(layoutParams5);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.buttonArea.getLayoutParams();
        layoutParams6.bottomMargin = (int) (f * ((float) this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5)));
        layoutParams6.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        layoutParams6.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        this.buttonArea.setLayoutParams(layoutParams6);
        this.positiveButton.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        this.negativeButton.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) this.negativeButton.getLayoutParams();
        layoutParams7.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_space_rom13_5);
        this.negativeButton.setLayoutParams(layoutParams7);
        // Temporarily force a font scale of 1 so the app name and slogan keep their fixed size
        if (!this.adaptTextSize) {
            Configuration newConfig = this.context.getResources().getConfiguration();
            this.cachedResources = getResources();
            float f2 = newConfig.fontScale;
            if (f2 != 1.0f) {
                this.fontScale = f2;
                newConfig.fontScale = 1.0f;
                this.cachedResources.updateConfiguration(newConfig, this.cachedResources.getDisplayMetrics());
            }
        }
        // When adaptTextSize is false, these sizes are read from cachedResources while the scale
        // is forced to 1. Otherwise they come from getResources() at the current scale. Unit 0
        // means the values are raw pixels.
        this.appName.setTextSize(0, this.adaptTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : this.cachedResources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        this.appNameCenter.setTextSize(0, this.adaptTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : this.cachedResources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        this.appSlogan.setTextSize(0, this.adaptTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : this.cachedResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        this.appSloganCenter.setTextSize(0, this.adaptTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : this.cachedResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // Writes the saved fontScale back whenever the configuration reads 1.0 at this point. The
        // restore must follow the four setTextSize calls so that only those four sizes are read at
        // scale 1.
        if (!this.adaptTextSize) {
            Configuration newConfig2 = this.context.getResources().getConfiguration();
            this.cachedResources = getResources();
            if (newConfig2.fontScale == 1.0f) {
                newConfig2.fontScale = this.fontScale;
                this.cachedResources.updateConfiguration(newConfig2, this.cachedResources.getDisplayMetrics());
            }
        }
        // Set after the restore, so the privacy statement uses the font scale in effect again
        // regardless of adaptTextSize.
        this.privacyState.setTextSize(0, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
    }

    /**
     * Window status 256 scales the content margins by 0.625. Any other status first writes the
     * state's orientation into the resource configuration and then uses a factor of 1. The two
     * status chains below test disjoint values, so at most one layout branch runs. Statuses
     * matching neither chain, such as 240, keep the previous margins and only go through
     * updateButtonMargin.
     */
    private void applyResponsiveLayout(ResponsiveState responsiveState) {
        float f;
        if (responsiveState.windowStatus == 256) {
            f = 0.625f;
        } else {
            Configuration newConfig = this.context.getResources().getConfiguration();
            newConfig.orientation = responsiveState.orientation;
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            f = 1.0f;
        }
        LogUtils.log(TAG, "responsiveState.mWindowStatus=" + responsiveState.windowStatus);
        int i = responsiveState.windowStatus;
        // For statuses 128, 64 and 32 the content gets 18dp side padding and the buttons span the
        // full width.
        if (i == 128 || i == 64 || i == 32) {
            this.contentLayout.setPadding(DensityUtils.dp2px(18.0f), 0, DensityUtils.dp2px(18.0f), 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonArea.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            this.buttonArea.setLayoutParams(layoutParams);
            int i2 = responsiveState.screenType;
            if (i2 == 1 || i2 == 4) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
                layoutParams2.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                this.scrollView.setLayoutParams(layoutParams2);
            }
            if (this.emptyBarrier != null) {
                // Screen type 2 gives 185dp * 2 + 50dp = 420dp; any other type gives 132dp * 2 +
                // 16dp = 280dp. Each term is converted with dp2px separately, so pixel rounding
                // happens per term.
                int barrierWidth = responsiveState.screenType == 2 ? (DensityUtils.dp2px(185.0f) * 2) + DensityUtils.dp2px(50.0f) : (DensityUtils.dp2px(132.0f) * 2) + DensityUtils.dp2px(16.0f);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.emptyBarrier.getLayoutParams();
                layoutParams3.leftMargin = 0;
                layoutParams3.rightMargin = 0;
                layoutParams3.width = barrierWidth;
                this.emptyBarrier.setLayoutParams(layoutParams3);
            }
        } else if (i == 16 || i == 256) {
            applyContentLayout(f);
        }
        int i3 = responsiveState.windowStatus;
        // For statuses 8, 4 and 2 the scroll view's top margin also includes the system status bar
        // height. That height is 0 when the framework has no such dimension.
        if (i3 == 8 || i3 == 4 || i3 == 2) {
            this.contentLayout.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0, this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            layoutParams4.topMargin = getSystemDimenSize("status_bar_height") + this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
            this.scrollView.setLayoutParams(layoutParams4);
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.operationArea.getLayoutParams();
            layoutParams5.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            this.operationArea.setLayoutParams(layoutParams5);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            layoutParams6.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            this.scrollView.setLayoutParams(layoutParams6);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.buttonArea.getLayoutParams();
            layoutParams7.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            layoutParams7.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            layoutParams7.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            this.buttonArea.setLayoutParams(layoutParams7);
            TextView textView = this.emptyBarrier;
            if (textView != null) {
                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams8.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                layoutParams8.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                layoutParams8.width = -1;
                this.emptyBarrier.setLayoutParams(layoutParams8);
            }
        } else if (i3 == 1) {
            applyContentLayout(f);
        }
        // Always runs last, so its button bottom margin overrides any margin set above whenever
        // its conditions apply.
        updateButtonMargin(responsiveState);
    }

    /**
     * Reads the secure setting on every call. Only an explicit 0 counts as off. A missing setting
     * makes getInt throw, and the catch leaves the default true.
     */
    private boolean hasNavGestureEnabled() {
        boolean z = true;
        try {
            if (Settings.Secure.getInt(this.context.getContentResolver(), "navigation_gesture_on") == 0) {
                z = false;
            }
        } catch (Exception e) {
            LogUtils.logError("isNavGesture error=" + e);
        }
        LogUtils.log(TAG, "isNavGesture hasNavGesture=" + z);
        return z;
    }

    /**
     * The spacer below the content gets the navigation bar height only when gestures are off, the
     * bar is observed, and the portrait test passes. Otherwise its bottom margin is set to 0.
     */
    private void refreshNavBarMargin(int i) {
        LogUtils.log(TAG, "refreshMarginBottom isObserverNavigationBar=" + this.observeNavigationBar);
        if (!hasNavGestureEnabled() && this.observeNavigationBar) {
            Activity activity = ActivityUtils.getActivity(this.context);
            boolean multiWindow = ScreenUtils.isInMultiWindowMode(activity);
            boolean portrait = OrientationUtils.isPortrait(this.context);
            int i2 = 0;
            // Portrait either by orientation or by the window status values 8 and 4
            boolean c;
            // This works out to c = portrait || i == 8 || i == 4. Example: landscape with status 8
            // gives true, and landscape with status 16 gives false.
            if (!portrait && ((i != 8 && i != 4) || portrait)) {
                c = false;
            } else {
                c = true;
            }
            LogUtils.log(TAG, "refreshMarginBottom screenOriatationPortrait=" + c);
            if (c) {
                i2 = NavigationBarUtils.getNavigationBarHeight(ActivityUtils.getActivity(activity));
                LogUtils.log(TAG, "refreshMarginBottom navigationBarHeight=" + i2);
            }
            ActivityUtils.setMarginBottom(this.bottomSpaceView, i2);
            // In multi-window mode a one-shot layout listener checks where the spacer landed. If
            // its top on screen is above 80% of screenHeight (below 1920 on a 2400px screen), the
            // window is not at the screen bottom and the margin is reset to 0.
            if (multiWindow) {
                this.bottomSpaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] iArr = new int[2];
                        VPrivacyComplianceView.this.bottomSpaceView.getLocationOnScreen(iArr);
                        LogUtils.log(TAG, "refreshMarginBottom getLocationOnScreen=" + iArr[1]);
                        if (((double) iArr[1]) < ((double) VPrivacyComplianceView.this.screenHeight) * 0.8d) {
                            LogUtils.log(TAG, "reset navigationBarHeight MarginBottom");
                            ActivityUtils.setMarginBottom(VPrivacyComplianceView.this.bottomSpaceView, 0);
                        }
                        // The listener removes itself, so the check runs once per
                        // refreshNavBarMargin call.
                        VPrivacyComplianceView.this.bottomSpaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            ActivityUtils.setMarginBottom(this.bottomSpaceView, 0);
        }
    }

    /**
     * Both responsive callbacks run the same layout routine; the configuration and boolean
     * arguments are not used.
     */
    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean z) {
        LogUtils.log(TAG, "onResponsiveLayout");
        applyResponsiveLayout(responsiveState);
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        LogUtils.log(TAG, "onBindResponsive");
        applyResponsiveLayout(responsiveState);
    }

    /**
     * Overrides View.getRootView, which otherwise returns the topmost view of the window
     * hierarchy. Callers of this class get the inflated root RelativeLayout instead.
     */
    @Override
    public RelativeLayout getRootView() {
        return this.rootLayout;
    }

    public LinearLayout getAppContent() {
        return this.appContentLayout;
    }

    public LinearLayout getAppCustomContent() {
        return this.appCustomContainer;
    }

    public LinearLayout getAppCustomContentCenter() {
        return this.appCustomContainerCenter;
    }

    public ImageView getAppImg() {
        return this.appImage;
    }

    public ImageView getAppImgCenter() {
        return this.appImageCenter;
    }

    public TextView getAppName() {
        return this.appName;
    }

    public TextView getAppNameCenter() {
        return this.appNameCenter;
    }

    public TextView getAppSlogan() {
        return this.appSlogan;
    }

    public TextView getAppSloganCenter() {
        return this.appSloganCenter;
    }

    public LinearLayout getButtonArea() {
        return this.buttonArea;
    }

    public VButton getNegativeButton() {
        return this.negativeButton;
    }

    public VButton getPositiveButton() {
        return this.positiveButton;
    }

    public TextView getPrivacyStateView() {
        return this.privacyState;
    }

    /**
     * Resolves the Activity from the view's context. The constructor reaches the window manager
     * through it, inside its try block.
     */
    @Override
    public Activity getResponsiveSubject() {
        return ActivityUtils.getActivity(this.context);
    }

    public ScrollView getScrollView() {
        return this.scrollView;
    }

    /**
     * Does nothing while animatorSet is null.
     */
    public void cancelAnimation() {
        AnimatorSet animatorSet2 = this.animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.configurationHelper.onConfigurationChanged(configuration);
        // Colors are re-read from resources only in night mode, so they resolve for the new
        // configuration. Without night mode, colors set earlier stay unchanged.
        if (this.nightMode) {
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.appName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            this.appSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            this.privacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            this.buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Any state other than VISIBLE (0), that is INVISIBLE or GONE, cancels the animation.
        if (i != 0) {
            cancelAnimation();
        }
    }

    /**
     * Adds the view to the centered container only, although both custom containers are made
     * visible and the icon, name and slogan are hidden.
     */
    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        this.appCustomContainerCenter.addView(view);
    }

    /**
     * Inflates the layout twice, because one View instance can have only one parent. Like the
     * other add methods it appends, so repeated calls stack views in the containers.
     */
    public void setAppCustomContentView(int i) {
        setAppCustomContentVisibility(true);
        this.appCustomContainer.addView(LayoutInflater.from(this.context).inflate(i, (ViewGroup) null));
        this.appCustomContainerCenter.addView(LayoutInflater.from(this.context).inflate(i, (ViewGroup) null));
    }

    /**
     * The custom containers and the standard header views (icon, name, slogan) swap visibility:
     * true shows the containers and hides the header views (GONE, 8), and false does the reverse.
     */
    public void setAppCustomContentVisibility(boolean z) {
        this.appCustomContainer.setVisibility(z ? 0 : 8);
        this.appCustomContainerCenter.setVisibility(z ? 0 : 8);
        this.appIcon.setVisibility(z ? 8 : 0);
        this.appIconCenter.setVisibility(z ? 8 : 0);
        this.appName.setVisibility(z ? 8 : 0);
        this.appNameCenter.setVisibility(z ? 8 : 0);
        this.appSlogan.setVisibility(z ? 8 : 0);
        this.appSloganCenter.setVisibility(z ? 8 : 0);
    }

    public void setAppIcon(int i) {
        this.appIcon.setImageResource(i);
        this.appIconCenter.setImageResource(i);
    }

    /**
     * Accepts a resource id, a Drawable or a Bitmap. Any other type leaves both images unchanged,
     * but the visibility switch below still runs.
     */
    public void setAppImg(Object obj) {
        if (obj instanceof Integer) {
            this.appImage.setImageResource(((Integer) obj).intValue());
            this.appImageCenter.setImageResource(((Integer) obj).intValue());
        } else if (obj instanceof Drawable) {
            this.appImage.setImageDrawable((Drawable) obj);
            this.appImageCenter.setImageDrawable((Drawable) obj);
        } else if (obj instanceof Bitmap) {
            this.appImage.setImageBitmap((Bitmap) obj);
            this.appImageCenter.setImageBitmap((Bitmap) obj);
        }
        // Shows the images and hides icon, name and slogan. A later setAppSlogan makes the slogans
        // visible again, so the call order decides the result.
        this.appImage.setVisibility(0);
        this.appImageCenter.setVisibility(0);
        this.appIcon.setVisibility(8);
        this.appIconCenter.setVisibility(8);
        this.appName.setVisibility(8);
        this.appNameCenter.setVisibility(8);
        this.appSlogan.setVisibility(8);
        this.appSloganCenter.setVisibility(8);
    }

    public void setAppName(CharSequence charSequence) {
        this.appName.setText(charSequence);
        // Only the top name gets a content description; the centered copy gets the text alone.
        this.appName.setContentDescription(charSequence);
        this.appNameCenter.setText(charSequence);
    }

    public void setAppOperate(View view) {
        this.operationArea.setVisibility(0);
        this.operationArea.addView(view);
    }

    public void setAppSlogan(CharSequence charSequence) {
        this.appSlogan.setText(charSequence);
        this.appSlogan.setVisibility(0);
        this.appSlogan.setContentDescription(charSequence);
        this.appSloganCenter.setText(charSequence);
        this.appSloganCenter.setVisibility(0);
    }

    /**
     * Any value above 0 turns on the color refresh in onConfigurationChanged.
     */
    public void setAutoNightMode(int i) {
        ViewLayerHelper.setNightMode(this, i);
        this.nightMode = i > 0;
    }

    public void setCheckBoxVisible(int i) {
        this.checkboxArea.setVisibility(i);
    }

    /**
     * Index -1 matches no row, so every checkbox starts unchecked.
     */
    public void setCheckbox(String... strArr) {
        setCheckboxes(-1, strArr);
    }

    /**
     * Rebuilds the checkbox area: old rows and the checkBoxes list are cleared, then one row is
     * added per label, with 8dp top spacing from the second row on. Example: (1, "a", "b", "c")
     * gives three rows with "b" checked. An empty array leaves a visible but empty area. Duplicate
     * labels make separate rows that report the same string.
     */
    public void setCheckboxes(final int i, final String... strArr) {
        setCheckBoxVisible(0);
        this.checkboxArea.removeAllViews();
        this.checkBoxes.clear();
        for (int i2 = 0; i2 < strArr.length; i2++) {
            final String str = strArr[i2];
            final LinearLayout linearLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.gravity = Gravity.START;
            if (i2 != 0) {
                layoutParams.topMargin = DensityUtils.dp2px(8.0f);
            }
            final CheckBox checkBox = (CheckBox) ViewCache.getInstance(this.context).obtainView();
            checkBox.setPaddingRelative(DensityUtils.dp2px(6.0f), 0, 0, 0);
            // Gravity 16 centers the text vertically.
            checkBox.setGravity(16);
            checkBox.setTextSize(0, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            FontHelper.applyFont(checkBox);
            checkBox.setTextColor(getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom13_5));
            checkBox.setText(str);
            this.checkBoxes.add(checkBox);
            linearLayout.addView(checkBox, new LinearLayout.LayoutParams(-2, -2));
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the row outside the box toggles the state itself and then reports
                    // the new state.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (VPrivacyComplianceView.this.callback != null) {
                        VPrivacyComplianceView.this.callback.onCheckboxChanged(str, checkBox.isChecked());
                    }
                }
            });
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the box itself is toggled by the CheckBox before this listener
                    // runs, so isChecked already reports the new state.
                    if (VPrivacyComplianceView.this.callback != null) {
                        VPrivacyComplianceView.this.callback.onCheckboxChanged(str, checkBox.isChecked());
                    }
                }
            });
            // Initial checking uses setChecked rather than a click, so no callback is sent for it.
            if (i == i2) {
                checkBox.setChecked(true);
            }
            this.checkboxArea.addView(linearLayout, layoutParams);
        }
    }

    public void setNegativeButtonText(String str) {
        this.negativeButton.setText(str);
    }

    public void setNightMode(int i) {
        // The superclass call is made only above API level 27. Any Throwable it raises is logged,
        // and the nightMode flag is updated either way.
        if (Build.VERSION.SDK_INT > 27) {
            try {
                super.setNightMode(i);
            } catch (Throwable th) {
                LogUtils.logTaggedError(TAG, "setNightMode error:" + th);
            }
        }
        this.nightMode = i > 0;
    }

    public void setObserverNavigationBar(boolean z) {
        this.observeNavigationBar = z;
    }

    /**
     * The same color is used for the text and the stroke.
     */
    public void setPositiveButtonColor(int i) {
        this.positiveButton.setTextColor(i);
        this.positiveButton.setStrokeColor(i);
    }

    public void setPositiveButtonText(String str) {
        this.positiveButton.setText(str);
    }

    /**
     * LinkMovementMethod makes link spans in the text clickable. A null argument fails at
     * toString.
     */
    public void setPrivacyState(CharSequence charSequence) {
        this.privacyState.setText(charSequence);
        this.privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyState.setContentDescription(charSequence.toString());
        this.privacyState.setVisibility(0);
    }

    public void setPrivacyStateView(View view) {
        // Without the container the call does nothing; otherwise it appends the view and shows the
        // container.
        if (this.privacyStateContainer != null) {
            this.privacyStateContainer.addView(view);
            this.privacyStateContainer.setVisibility(0);
        }
    }

    /**
     * The padding is applied at once, whether or not the start state was used.
     */
    public void setStartAnimBottom(int i) {
        this.startAnimBottom = i;
        this.appCenterLayout.setPadding(0, 0, 0, i);
    }

    /**
     * Adds the view only to the top container, while both custom containers are made visible.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        this.appCustomContainer.addView(view);
    }

    public void setAppIcon(Drawable drawable) {
        this.appIcon.setImageDrawable(drawable);
        this.appIconCenter.setImageDrawable(drawable);
    }

    public void setAppIcon(Bitmap bitmap) {
        this.appIcon.setImageBitmap(bitmap);
        this.appIconCenter.setImageBitmap(bitmap);
    }
}

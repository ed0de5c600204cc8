/*
 * A RadioButton that shows either a platform-provided radio icon or its own animated, tinted icon;
 * shouldUseSystemStyle makes the choice once, at construction. In custom mode initAttributes
 * resolves configured colors from attributes or the theme into radioBackgroundColor and
 * radioFrameColor. It then hands this view to ColorUtils2 as a ColorChangeListener, whose
 * callbacks set the applied backgroundColor and frameColor and call refreshDrawables.
 * refreshDrawables retints six cached drawables and installs them as an AnimatedStateListDrawable.
 * onDraw places the icon by hand when there is no text, and accessibility nodes get
 * selection-state wording.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import uiutils.ColorUtils2;
import uiutils.DrawableTintUtils;
import uiutils.GlobalThemeUtils;

public class VRadioButton extends RadioButton implements ColorUtils2.ColorChangeListener {

    /**
     * Frame color currently applied to the drawables, set by the color callbacks; radioFrameColor
     * holds the configured value it can fall back to.
     */
    private int frameColor;
    private int radioFrameColor;
    /**
     * Last button drawable installed in either mode; getFollowSystemDrawable returns it.
     */
    private Drawable sysRadioDrawable;
    /**
     * Set by setVButtonDrawable; while true, onVisibilityChanged skips reapplying system colors.
     */
    private boolean buttonDrawableSet;
    /**
     * Set by setVBackgroundDrawable; keeps updateButtonDrawable from clearing a caller-supplied
     * background.
     */
    private boolean backgroundDrawableSet;
    /**
     * Whether ColorUtils2 should apply system colors. It starts from system availability and can
     * be changed by the radio_follow_sys_color attribute or setFollowSystemColor.
     */
    private boolean followSystemColor;
    private int frameResId;
    private int backgroundColor;
    private int radioBackgroundColor;
    private int backgroundResId;
    /**
     * Cached state drawables: a null entry is loaded from resources by the next updateDrawables,
     * and a non-null one is retinted instead of reloaded.
     */
    Drawable onBoxBackground;
    Drawable offBoxFrame;
    Drawable onBoxBackgroundAlpha;
    Drawable offBoxFrameAlpha;
    Drawable onAnimation;
    Drawable offAnimation;
    private int styleRes;
    private Context context;
    private boolean useSystemStyle;
    /**
     * Values for compatType, also readable from the radio_compat_type attribute; anything other
     * than the two ROM values takes the default path in shouldUseSystemStyle.
     */
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20; // 兼容到ROM11
    public static int COMPAT_DEFAULT = -1;
    private int compatType;
    /**
     * When true, onInitializeAccessibilityNodeInfo leaves the platform's node content untouched.
     */
    private boolean accessibilityOverridden;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * The one-, two- and three-argument constructors all end here, using the default style
     * resource unless one is given.
     */
    public VRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.onBoxBackground = null;
        this.offBoxFrame = null;
        this.onBoxBackgroundAlpha = null;
        this.offBoxFrameAlpha = null;
        this.onAnimation = null;
        this.offAnimation = null;
        this.styleRes = 0;
        this.useSystemStyle = false;
        this.compatType = COMPAT_DEFAULT;
        this.accessibilityOverridden = false;
        followSystemColor = ColorUtils2.isSystemColorAvailable();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        this.initAttributes(context, array);
    }

    /**
     * compatType is stored before initAttributes so shouldUseSystemStyle sees it; with no
     * attribute set, only the default style can replace it through radio_compat_type.
     */
    public VRadioButton(Context context, int compatType) {
        super(context, null, 0, R.style.VRadioButton_Default);
        this.onBoxBackground = null;
        this.offBoxFrame = null;
        this.onBoxBackgroundAlpha = null;
        this.offBoxFrameAlpha = null;
        this.onAnimation = null;
        this.offAnimation = null;
        this.styleRes = 0;
        this.useSystemStyle = false;
        this.compatType = COMPAT_DEFAULT;
        this.accessibilityOverridden = false;
        // 将参数传递给 initAttributes
        this.compatType = compatType;
        followSystemColor = ColorUtils2.isSystemColorAvailable();
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        this.initAttributes(context, array);
    }

    /**
     * Builds the button from four icons in the order checked, unchecked, disabled checked,
     * disabled unchecked, plus optional animations. Only the two enabled states get ids (1
     * checked, 2 unchecked), so animation 0 plays going from checked to unchecked and animation 1
     * the reverse, while disabled states switch without animation. A non-empty icon list needs at
     * least four entries, and animations are cast to AnimatedVectorDrawable.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createStateDrawable(ArrayList<Drawable> selectIcons, ArrayList<Drawable> selectAnim) {
        AnimatedStateListDrawable drawable = new AnimatedStateListDrawable();
        if (selectIcons != null && !selectIcons.isEmpty()) {
            // States match first to last, so the enabled entries come first, and the
            // focus-specific disabled entries come before the plain disabled ones at the end.
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, selectIcons.get(0), 1);
            drawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, selectIcons.get(1), 2);
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, selectIcons.get(2));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, selectIcons.get(3));
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, selectIcons.get(2));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, selectIcons.get(3));
            drawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, selectIcons.get(3));
            drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, selectIcons.get(2));
        }

        if (selectAnim != null && !selectAnim.isEmpty()) {
            drawable.addTransition(1, 2, (AnimatedVectorDrawable) selectAnim.get(0), false);
            drawable.addTransition(2, 1, (AnimatedVectorDrawable) selectAnim.get(1), false);
        }

        return drawable;
    }

    /**
     * Keeps the six cached drawables in step with backgroundColor and frameColor. Null entries are
     * loaded untinted from resources, and existing ones are retinted through named color keys, so
     * one method serves both first load and later color changes. initAttributes runs it twice in a
     * row, directly and through refreshDrawables, so freshly loaded drawables are tinted on the
     * second pass.
     */
    @SuppressLint("RestrictedApi")
    private void updateDrawables(Context context, int styleRes) {
        HashMap<String, Integer> colorNamesToColors = new HashMap<>();
        colorNamesToColors.put("RADIO_BOX_BACKGROUND", this.backgroundColor);
        if (this.onBoxBackground != null) {
            this.onBoxBackground = DrawableTintUtils.tintVectorDrawable(this.onBoxBackground, colorNamesToColors);
        } else {
            this.onBoxBackground = DrawableTintUtils.loadVectorDrawable(context, styleRes, R.drawable.torviria_vradiobutton_on_normal_light_rom13_5);
        }

        if (this.onBoxBackgroundAlpha != null) {
            this.onBoxBackgroundAlpha = DrawableTintUtils.tintVectorDrawable(this.onBoxBackgroundAlpha, colorNamesToColors);
        } else {
            // The faded checked icon is derived from the checked icon through applyAlpha rather
            // than loaded separately.
            this.onBoxBackgroundAlpha = DrawableTintUtils.applyAlpha(this.onBoxBackground, 77);
        }

        colorNamesToColors.clear();
        colorNamesToColors.put("RADIO_BOX_FRAME", this.frameColor);
        if (this.offBoxFrame != null) {
            this.offBoxFrame = DrawableTintUtils.tintVectorDrawable(this.offBoxFrame, colorNamesToColors);
        } else {
            this.offBoxFrame = DrawableTintUtils.loadVectorDrawable(context, styleRes, R.drawable.torviria_vradiobutton_off_normal_light_rom13_5);
        }

        if (this.offBoxFrameAlpha != null) {
            this.offBoxFrameAlpha = DrawableTintUtils.tintVectorDrawable(this.offBoxFrameAlpha, colorNamesToColors);
        } else {
            this.offBoxFrameAlpha = DrawableTintUtils.applyAlpha(this.offBoxFrame, 77);
        }


        if (this.onAnimation == null) {
            this.onAnimation = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vradiobutton_light_anim_on_rom13_5);
        } else {
            // The map now holds only the frame color, since it was cleared above; the check
            // animation then gets its frame color animated from frameColor to backgroundColor.
            this.onAnimation = DrawableTintUtils.tintAnimatedDrawable(this.onAnimation, colorNamesToColors);
            HashMap<String, Pair<Integer, Integer>> colorsToColorRanges = new HashMap<>();
            colorsToColorRanges.put("RADIO_BOX_FRAME", new Pair<>(this.frameColor, this.backgroundColor));
            this.onAnimation = DrawableTintUtils.tintAnimatedColorRange(this.onAnimation, colorsToColorRanges);
        }

        if (this.offAnimation == null) {
            this.offAnimation = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vradiobutton_light_anim_off_rom13_5);
        } else {
            // The uncheck animation is tinted with the background color and animated from
            // backgroundColor to frameColor, the reverse of the check animation.
            colorNamesToColors.clear();
            colorNamesToColors.put("RADIO_BOX_BACKGROUND", this.backgroundColor);
            this.offAnimation = DrawableTintUtils.tintAnimatedDrawable(this.offAnimation, colorNamesToColors);
            HashMap<String, Pair<Integer, Integer>> integerHashMap = new HashMap<>();
            integerHashMap.put("RADIO_BOX_BACKGROUND", new Pair<>(this.backgroundColor, this.frameColor));
            this.offAnimation = DrawableTintUtils.tintAnimatedColorRange(this.offAnimation, integerHashMap);
        }

    }

    /**
     * Order matters: context is stored and compatType read before shouldUseSystemStyle runs,
     * because that method uses both.
     */
    private void initAttributes(Context context, TypedArray array) {
        this.context = context;
        this.styleRes = R.style.VRadioButton_Default;
        // compat_type 属性决定组件兼容到的 ROM 版本，取值如 COMPAT_TO_ROM11、COMPAT_LATEST
        if(array.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)){
            this.compatType = array.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_DEFAULT);
        }
        this.useSystemStyle = shouldUseSystemStyle();
        if (!this.useSystemStyle) {
            FloatingBallLog.debug("VRadioButton", "show VRadioButton");
            if (array.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                this.followSystemColor = array.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, this.followSystemColor);
            }

            int backgroundDefaultColor = this.context.getColor(R.color.torviria_selection_radio_background_color_rom13_5);
            if (array.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                this.radioBackgroundColor = array.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, backgroundDefaultColor);
                this.backgroundResId = array.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }

            // When radioBackgroundColor equals the stock default, the theme's radiobutton
            // background color replaces it, falling back to the default theme color.
            if (this.radioBackgroundColor == backgroundDefaultColor) {
                this.radioBackgroundColor = ColorUtils2.getThemeColor(this.context, "torviria.radiobutton.background_color", ColorUtils2.getDefaultThemeColor(this.context));
            }

            // The configured color is also the first applied color, used until a color callback
            // changes it.
            this.backgroundColor = this.radioBackgroundColor;
            int frameDefaultColor = context.getColor(R.color.torviria_selection_radio_frame_color_rom13_5);
            if (array.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                this.radioFrameColor = array.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, frameDefaultColor);
                this.frameResId = array.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }

            if (this.radioFrameColor == frameDefaultColor) {
                this.radioFrameColor = ColorUtils2.getThemeColor(this.context, "torviria.radiobutton.frame_color",frameDefaultColor);
            }

            this.frameColor = this.radioFrameColor;
            // The array is recycled here, and nothing after this point reads it.
            array.recycle();
            this.updateDrawables(context, this.styleRes);
            this.refreshDrawables();
            // Hands this view to ColorUtils2 as its ColorChangeListener, together with
            // followSystemColor, so one of the callbacks below can set the applied colors.
            ColorUtils2.applySystemColor(this.context, this.followSystemColor, this);
        } else {
            FloatingBallLog.debug("VRadioButton", "show SysRadioButton");
            array.recycle();
            // System mode: the platform drawable replaces the button if one is found, and tint and
            // background are cleared so it shows unmodified.
            Drawable drawable = this.getSysRadioDrawable();
            if (drawable != null) {
                this.setButtonDrawable(drawable);
            }

            this.setButtonTintList(null);
            this.setBackground((Drawable)null);
            this.sysRadioDrawable = drawable;
        }

    }

    /**
     * Installs a new button drawable only when all four state icons exist. Animations are added
     * only when both exist and the SDK is at least 24, so older devices get instant state changes.
     * The off animation goes first in the list, matching createStateDrawable's
     * checked-to-unchecked transition.
     */
    private void updateButtonDrawable() {
        AnimatedStateListDrawable drawable = null;
        ArrayList<Drawable> stateIconList = new ArrayList<>();
        ArrayList<Drawable> animList = new ArrayList<>();
        if (this.offAnimation != null && this.onAnimation != null) {
            animList.add(this.offAnimation);
            animList.add(this.onAnimation);
        }

        if (this.onBoxBackground != null && this.offBoxFrame != null && this.onBoxBackgroundAlpha != null && this.offBoxFrameAlpha != null) {
            stateIconList.add(this.onBoxBackground);
            stateIconList.add(this.offBoxFrame);
            stateIconList.add(this.onBoxBackgroundAlpha);
            stateIconList.add(this.offBoxFrameAlpha);
            if (animList.isEmpty()) {
                drawable = createStateDrawable(stateIconList, null);
            } else if (android.os.Build.VERSION.SDK_INT < 24) {
                drawable = createStateDrawable(stateIconList, null);
            } else {
                drawable = createStateDrawable(stateIconList, animList);
            }
        }

        if (drawable != null) {
            this.setButtonDrawable(drawable);
            this.setButtonTintList(null);
            // A background set through setVBackgroundDrawable is kept; otherwise the background is
            // cleared.
            if (!this.backgroundDrawableSet) {
                this.setBackground((Drawable)null);
            }

            this.sysRadioDrawable = drawable;
        }

        stateIconList.clear();
        animList.clear();
    }

    /**
     * True means the platform icon is used. A global theme always wins; otherwise COMPAT_LATEST
     * always picks the custom icon, while the default type and COMPAT_TO_ROM11 both pick the
     * platform icon on ROM versions below 13.0. Example: compatType 20 on ROM 12.0 returns true,
     * and compatType 10 on ROM 12.0 returns false.
     */
    private boolean shouldUseSystemStyle() {
        if (GlobalThemeUtils.isGlobalThemeApplied(this.context)) {
            FloatingBallLog.debug("VRadioButton", "user has set GlobalTheme flag");
            return true;
        } else if (this.compatType != COMPAT_TO_ROM11 && this.compatType != COMPAT_LATEST) {
            if (VersionUtils.getRomVersion() < 13.0F) {
                FloatingBallLog.debug("VRadioButton", "user set torviria.version.limit");
                return true;
            } else {
                return false;
            }
        } else if (compatType == COMPAT_LATEST){
            FloatingBallLog.debug("VRadioButton", "user set COMPAT_LATEST");
            return false;
        } else if (VersionUtils.getRomVersion() < 13.0F) {
            FloatingBallLog.debug("VRadioButton", "user set COMPAT_TO_ROM11");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up a named radio drawable in the resource package given in the call, then tries a
     * second name. getIdentifier returns 0 for a missing name, and null is returned when neither
     * is found.
     */
    private Drawable getSysRadioDrawable() {
        int sysRadioIconId = this.context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (sysRadioIconId == 0) {
            sysRadioIconId = this.context.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }

        return sysRadioIconId > 0 ? this.context.getDrawable(sysRadioIconId) : null;
    }

    private void refreshDrawables() {
        // Does nothing in system mode, so the color callbacks cannot replace the platform icon.
        if (!this.useSystemStyle) {
            this.updateDrawables(this.context, this.styleRes);
            this.updateButtonDrawable();
        }

    }

    /**
     * In custom mode followSysColor is applied first, which can rebuild sysRadioDrawable before it
     * is returned.
     */
    public Drawable getFollowSystemDrawable(boolean followSysColor) {
        if (!this.useSystemStyle) {
            this.setFollowSystemColor(followSysColor);
        }

        return this.sysRadioDrawable;
    }

    /**
     * Recomputes the configured colors from stored resource ids, or from the theme when no id was
     * given. The applied colors change only through whichever callback applySystemColor triggers,
     * and that call uses the stored context, not the argument.
     */
    public void refreshColors(Context context, boolean isBackground, boolean isFrame, boolean isTextColor) {
        if (isBackground) {
            if (this.backgroundResId != 0) {
                this.radioBackgroundColor = context.getColor(this.backgroundResId);
            } else {
                this.radioBackgroundColor = ColorUtils2.getThemeColor(context, "torviria.radiobutton.background_color", ColorUtils2.getDefaultThemeColor(context));
            }
        }

        if (isFrame) {
            if (this.frameResId != 0) {
                this.radioFrameColor = context.getColor(this.frameResId);
            } else {
                this.radioFrameColor = ColorUtils2.getThemeColor(context, "torviria.radiobutton.frame_color",context.getColor(R.color.torviria_selection_radio_frame_color_rom13_5));
            }
        }

        if (isTextColor) {
            this.setTextColor(context.getColor(R.color.torviria_selection_text_color_rom13_5));
        }
        ColorUtils2.applySystemColor(this.context, this.followSystemColor, this);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // With text, the normal layout draws everything; without text, the button drawable alone
        // is placed by hand so gravity can center it.
        if (!TextUtils.isEmpty(this.getText())) {
            super.onDraw(canvas);
        } else {
            Drawable drawable = null;
            // getButtonDrawable exists from API 23; earlier versions read the superclass field by
            // reflection, and if that fails nothing is drawn.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                drawable = this.getButtonDrawable();
            } else {
                try {
                    Field field = Class.forName("android.widget.CompoundButton").getDeclaredField("mButtonDrawable");
                    field.setAccessible(true);
                    drawable = (Drawable)field.get(this);
                } catch (Exception e) {
                }
            }

            if (drawable != null) {
                // 112 is the vertical gravity mask, 16 center_vertical and 80 bottom; any other
                // value keeps top at 0. Example: view height 100, drawable height 40 and centered
                // give top 30 and bottom 70.
                int verticalGravity = this.getGravity() & 112;
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                int top = 0;
                switch(verticalGravity) {
                    case 16:
                        top = (this.getHeight() - height) / 2;
                        break;
                    case 80:
                        top = this.getHeight() - height;
                }

                int bottom = top + height;
                int left = 0;
                int right = left + width;
                // 17 is Gravity.CENTER. For other gravities the icon starts at the left edge, and
                // layout direction 1 (right-to-left) moves it to the right edge.
                if (this.getGravity() != 17) {
                    int layoutDirection = this.getLayoutDirection();
                    if (layoutDirection == 1) {
                        left = this.getWidth() - width;
                    }

                    if (layoutDirection == 1) {
                        right = this.getWidth();
                    }
                } else {
                    // Centers the icon together with the measured text width. With empty text, a
                    // 200 px view and a 40 px icon give left 80 and right 120.
                    left = (int)((float)this.getWidth() - (float)drawable.getIntrinsicWidth() - this.getPaint().measureText(this.getText().toString())) / 2;
                    right = left + drawable.getIntrinsicWidth();
                }

                drawable.setBounds(left, top, right, bottom);
                Drawable background = this.getBackground();
                // The background gets the same bounds, so it sits behind the icon instead of
                // spanning the view.
                if (background != null) {
                    background.setBounds(left, top, right, bottom);
                }

                drawable.draw(canvas);
            }

        }
    }


    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.accessibilityOverridden) {
            return;
        }
        info.setCollectionItemInfo(null);
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            info.setStateDescription(info.isChecked() ? context.getString(R.string.torviria_selection_select_state):context.getString(R.string.torviria_selection_unselect_state));
        }

        // Tapping a checked radio cannot uncheck it, so checked enabled nodes drop click and
        // select; unchecked ones keep click, relabelled with the select action string.
        if (info.isEnabled()) {
            if (info.isChecked()) {
                info.setClickable(false);
                info.setCheckable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);

            } else {
                ViewCompat.replaceAccessibilityAction(this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, context.getString(R.string.torviria_selection_select_action), null);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility 0 is VISIBLE. On becoming visible, system colors are reapplied unless a
        // custom button drawable was set through setVButtonDrawable.
        if (!this.useSystemStyle && visibility == 0 && this.followSystemColor && !this.buttonDrawableSet) {
            ColorUtils2.applySystemColor(this.context, true, this);
        }

    }

    /**
     * This setter and the two color setters below are ignored in system mode. They store the value
     * and rerun applySystemColor so the chosen callback can copy it into the applied colors.
     */
    public void setFollowSystemColor(boolean followSystem) {
        if (!this.useSystemStyle) {
            this.followSystemColor = followSystem;
            ColorUtils2.applySystemColor(this.context, followSystem, this);
        }

    }

    public void setRadioBackgroundColor(@ColorInt int color) {
        if (!this.useSystemStyle) {
            this.radioBackgroundColor = color;
            ColorUtils2.applySystemColor(this.context, this.followSystemColor, this);
        }

    }

    public void setRadioFrameColor(@ColorInt int color) {
        if (!this.useSystemStyle) {
            this.radioFrameColor = color;
            ColorUtils2.applySystemColor(this.context, this.followSystemColor, this);

        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Copies two entries of the supplied palette into the applied colors, and rebuilds the
        // drawables only when either value actually changes.
        if (this.backgroundColor != colors[2] || this.frameColor != colors[11]) {
            this.backgroundColor = colors[2];
            this.frameColor = colors[11];
            this.refreshDrawables();
        }

    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Works like the day-mode variant but reads different palette entries.
        if (this.backgroundColor != colors[1] || this.frameColor != colors[7]) {
            this.backgroundColor = colors[1];
            this.frameColor = colors[7];
            this.refreshDrawables();
        }

    }

    @Override
    public void setSystemColorRom13AndLess(float theme) {
        // Uses the system color for the background but keeps the configured frame color.
        int actualSystemColor = ColorUtils2.getRom13SystemColor();
        if (this.backgroundColor != actualSystemColor || this.frameColor != this.radioFrameColor) {
            this.backgroundColor = actualSystemColor;
            this.frameColor = this.radioFrameColor;
            this.refreshDrawables();
        }

    }

    @Override
    public void setViewDefaultColor() {
        // Restores radioBackgroundColor and radioFrameColor as the applied colors, rebuilding only
        // if either differs.
        if (this.backgroundColor != this.radioBackgroundColor || this.frameColor != this.radioFrameColor) {
            this.backgroundColor = this.radioBackgroundColor;
            this.frameColor = this.radioFrameColor;
            this.refreshDrawables();
        }

    }

    /**
     * Passing null clears the flag, so updateButtonDrawable may clear the background again.
     */
    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.backgroundDrawableSet = background != null;
    }

    /**
     * The flag is read by onVisibilityChanged, while refreshDrawables, through
     * updateButtonDrawable, still installs its own drawable over this one.
     */
    public void setVButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        this.buttonDrawableSet = d != null;
    }

}

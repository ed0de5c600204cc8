/*
 * A checkbox that draws its box from one of seven built-in drawable sets, recolored at run time,
 * or falls back to a check drawable provided by the system. Construction reads style attributes in
 * initAttributes and decides once, in shouldUseSystemCheckBox, which path to take. On the custom
 * path it loads and tints the drawables for the selected type (updateTypeDrawables), then wraps
 * them in an animated state list and installs it (applyTypeDrawables, applyButtonDrawable). Base
 * colors (the check* fields) come from the style, the theme or the public setters. The colors the
 * drawables are actually tinted with (the current* fields) are changed by the ColorUtils2 listener
 * callbacks, and each change ends in refreshDrawables. When the view has no text, onDraw positions
 * the box itself.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import util.GlobalThemeUtils;
import util.LogUtils;
import util.DisplayUtils;
import util.ResourceStringHelper;
import util.RomVersionHelper;
import util.DrawableTintUtils;
import util.ColorUtils2;

/**
 * Implements ColorChangeListener so that ColorUtils2.applySystemColor can be handed this view and
 * drive the setSystemColor* and setViewDefaultColor callbacks below.
 */
public class VCheckBox extends CheckBox implements ColorUtils2.ColorChangeListener {

    /**
     * Holds one of the TYPE* constants and is set in initAttributes. updateTypeDrawables and
     * applyTypeDrawables both switch on it, and for a value outside 0..6 neither installs a custom
     * drawable.
     */
    private int typeId = TYPE0_ALL_NONE;
    //разрешена ли поддержка следованию за цветом системы
    private boolean followSystemColor = ColorUtils2.isFollowSystemColorDefault();
    //используется ли системный чекбокс
    private boolean useSystemCheckBox = false;
    /**
     * Only COMPAT_LATEST and COMPAT_TO_ROM11 get special handling in shouldUseSystemCheckBox; any
     * other value falls through to the merged-ROM-version rule. It must hold its final value
     * before initAttributes runs, because the system/custom decision is made there and is not
     * revisited.
     */
    private int compatType = COMPAT_DEFAULT;
    /**
     * When true, onInitializeAccessibilityNodeInfo keeps the superclass's node info and adds no
     * state description or click label.
     */
    private boolean skipAccessibilityText = false;

    //定制皮肤风格的全局主题标记位
    private boolean globalThemeSet;

    //按钮的背景颜色
    private int checkBackgroundColor;
    //选中框的颜色
    private int checkFrameColor;
    //选中框内打勾颜色
    private int checkTickColor;

    //当前使用的按钮背景色
    private int currentBackgroundColor;
    //当前使用的选中框颜色
    private int currentFrameColor;
    //当前使用的选中框内打勾颜色
    private int currentTickColor;

    //背景资源id
    private int backgroundResId;
    //边框资源id
    private int frameResId;
    //打勾资源id
    private int tickResId;

    /**
     * Stored by initAttributes and used for every later resource, theme-color and drawable lookup,
     * including the ones made from color callbacks after construction.
     */
    private Context context;
    /**
     * The last button drawable this class installed: the animated state list on the custom path,
     * or the system drawable (possibly null) on the system path. getCheckDrawable returns it.
     */
    private Drawable currentDrawable;
    /**
     * Set only by setVBackgroundDrawable. While it is true, applyButtonDrawable leaves the view
     * background alone instead of clearing it.
     */
    private boolean backgroundDrawableSet;
    /**
     * Set only by setVButtonDrawable; internal installs call setButtonDrawable directly and leave
     * it untouched. While it is true, onVisibilityChanged skips reapplying system colors.
     */
    private boolean buttonDrawableSet;
    //xml设置的样式
    private int styleRes;

    /**
     * Each style has six drawable slots: checked, unchecked, checked-disabled, unchecked-disabled,
     * and the two animated transitions. A null slot means "load from resources" on the next
     * updateTypeDrawables pass; a non-null slot is recolored in place instead.
     */
    Drawable allNoneOnDrawable = null;
    Drawable allNoneOffDrawable = null;
    Drawable allNoneOnDisabledDrawable = null;
    Drawable allNoneOffDisabledDrawable = null;
    Drawable allNoneOnAnimDrawable = null;
    Drawable allNoneOffAnimDrawable = null;

    /**
     * Slots for TYPE1_ALL_PART, filled and recolored only when typeId selects that type.
     */
    Drawable allPartOnDrawable = null;
    Drawable allPartOffDrawable = null;
    Drawable allPartOnDisabledDrawable = null;
    Drawable allPartOffDisabledDrawable = null;
    Drawable allPartOnAnimDrawable = null;
    Drawable allPartOffAnimDrawable = null;

    /**
     * Slots for TYPE2_PART_NONE.
     */
    Drawable partNoneOnDrawable = null;
    Drawable partNoneOffDrawable = null;
    Drawable partNoneOnDisabledDrawable = null;
    Drawable partNoneOffDisabledDrawable = null;
    Drawable partNoneOnAnimDrawable = null;
    Drawable partNoneOffAnimDrawable = null;

    /**
     * Slots for TYPE3_ALL_NONE_PICTURE; here the unchecked-disabled drawable is always rebuilt
     * from the unchecked one rather than recolored.
     */
    Drawable allNonePictureOnDrawable = null;
    Drawable allNonePictureOffDrawable = null;
    Drawable allNonePictureOnDisabledDrawable = null;
    Drawable allNonePictureOffDisabledDrawable = null;
    Drawable allNonePictureOnAnimDrawable = null;
    Drawable allNonePictureOffAnimDrawable = null;

    /**
     * Slots for TYPE4_ALL_PART_PICTURE; all six are recolored with the same color map.
     */
    Drawable allPartPictureOnDrawable = null;
    Drawable allPartPictureOffDrawable = null;
    Drawable allPartPictureOnDisabledDrawable = null;
    Drawable allPartPictureOffDisabledDrawable = null;
    Drawable allPartPictureOnAnimDrawable = null;
    Drawable allPartPictureOffAnimDrawable = null;

    /**
     * Slots for TYPE5_PART_NONE_PICTURE, handled the same way as the TYPE3 slots.
     */
    Drawable partNonePictureOnDrawable = null;
    Drawable partNonePictureOffDrawable = null;
    Drawable partNonePictureOnDisabledDrawable = null;
    Drawable partNonePictureOffDisabledDrawable = null;
    Drawable partNonePictureOnAnimDrawable = null;
    Drawable partNonePictureOffAnimDrawable = null;

    /**
     * Slots for TYPE6_DIALOG_NONE, the only type for which getSysCheckDrawable tries the
     * global-theme drawable.
     */
    Drawable allNoneDialogOnDrawable = null;
    Drawable allNoneDialogOffDrawable = null;

    /**
     * Disabled and animated slots for the dialog type, filled alongside the two above.
     */
    Drawable allNoneDialogOnDisabledDrawable = null;
    Drawable allNoneDialogOffDisabledDrawable = null;
    Drawable allNoneDialogOnAnimDrawable = null;
    Drawable allNoneDialogOffAnimDrawable = null;

    /**
     * TYPE0_ALL_NONE is also what the XML constructor uses when the style gives no type_id.
     */
    public static final int TYPE0_ALL_NONE = 0;
    public static final int TYPE1_ALL_PART = 1;
    public static final int TYPE2_PART_NONE = 2;
    public static final int TYPE3_ALL_NONE_PICTURE = 3;
    public static final int TYPE4_ALL_PART_PICTURE = 4;
    public static final int TYPE5_PART_NONE_PICTURE = 5;
    // 弹窗样式
    public static final int TYPE6_DIALOG_NONE = 6;

    /**
     * 默认兼容，合并ROM版本低于13时使用系统样式
     */
    public static int COMPAT_DEFAULT = -1;
    /**
     * ROM版本低于13时使用系统样式
     */
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * 始终使用VcheckBox最新样式
     */
    public static int COMPAT_LATEST = 10;

    /**
     * XML inflation entry point; delegates with defStyleAttr 0, so VCheckBox_Default becomes the
     * fallback style.
     */
    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // Supplies VCheckBox_Default as the default style resource whenever the caller passes
        // none.
        this(context, attrs, defStyleAttr, R.style.VCheckBox_Default);
    }

    /**
     * Full constructor. compatType stays COMPAT_DEFAULT here unless the style sets
     * checkbox_compat_type.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the same style chain that the superclass uses, so XML attributes override the
        // default style's values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyleRes);
        int typeId = a.getInt(R.styleable.VCheckBox_Style_type_id, 0);
        // initAttributes takes ownership of the TypedArray and recycles it on both paths.
        initAttributes(context, typeId, defStyleRes, a);
    }

    /**
     * @param context    上下文
     * @param typeId     样式id，目前提供7种type
     * @param compatType 需要兼容的类型
     */
    public VCheckBox(Context context, int typeId, int compatType) {
        // Programmatic constructor. There is no AttributeSet, so every attribute comes from
        // VCheckBox_Default.
        super(context, null, 0, R.style.VCheckBox_Default);
        // Assigned before initAttributes so that shouldUseSystemCheckBox sees it. If the default
        // style defines checkbox_compat_type, initAttributes overwrites this value.
        this.compatType = compatType;
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initAttributes(context, typeId, R.style.VCheckBox_Default, a);
    }

    /**
     * Builds a checked/enabled state list that can animate between its two enabled states.
     * Preconditions: a non-empty stateDrawables must hold at least four entries in the order
     * enabled-checked, enabled-unchecked, disabled-checked, disabled-unchecked. A non-empty
     * transitionDrawables must hold at least two AnimatedVectorDrawable instances, first
     * checked-to-unchecked, then unchecked-to-checked; anything else fails the cast. Null or empty
     * lists simply skip that part.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createStateDrawable(ArrayList<Drawable> stateDrawables, ArrayList<Drawable> transitionDrawables){
        // The list is matched first-to-last against the view state, so the order of the addState
        // calls below decides which drawable wins.
        AnimatedStateListDrawable animStateListDrawable = new AnimatedStateListDrawable();
        if(stateDrawables != null && !stateDrawables.isEmpty()) {
            //第一个为可用-选中; 第二个为可用-未选中; 第三个是不可用-选中; 第四个是不可用-未选中
            animStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked} , stateDrawables.get(0), 1);
            // The ids 1 and 2 given to the two enabled states are the keys addTransition uses
            // below; the disabled states get no id, so no animation plays into or out of them.
            animStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked} , stateDrawables.get(1), 2);
            // The disabled entries are repeated with window_focused and focused qualifiers, and
            // then once without them. Every combination of focus flags therefore resolves to the
            // same disabled-checked or disabled-unchecked drawable.
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(2));
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(3));
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(2));
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(3));
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(3));
            animStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(2));
        }
       //第一个为可用-选中-》可用-未选中动画; 第二个为可用-未选中-》可用-选中动画
        if(transitionDrawables != null && !transitionDrawables.isEmpty()){
            // Leaving state 1 (checked) for state 2 (unchecked) plays transitionDrawables.get(0);
            // the reverse plays get(1). The false argument means neither animation is reversible.
            animStateListDrawable.addTransition(1,2, (AnimatedVectorDrawable)transitionDrawables.get(0), false);
            animStateListDrawable.addTransition(2,1, (AnimatedVectorDrawable)transitionDrawables.get(1), false);
        }
        // With both lists null or empty the result has no states and no transitions.
        return animStateListDrawable;
    }

    /**
     * Resolves compat type and colors, picks system or custom rendering, and installs the first
     * drawable. Because typeId and styleRes are stored here, every later refresh reuses the type
     * and style chosen at construction.
     */
    private void initAttributes(Context context, int typeId, int defStyleRes, TypedArray a) {
        this.context = context;
        this.styleRes = defStyleRes;
        this.typeId = typeId;
        // The attribute is read only if present, so a compatType set by the programmatic
        // constructor survives when the style is silent.
        if(a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)){
            compatType = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_DEFAULT);
        }
        //根据compatType确定使用系统样式还是本库使用的VCheckBox
        globalThemeSet = GlobalThemeUtils.isGlobalThemeSet(context);
        // Made once per view. Nothing after construction resets useSystemCheckBox, so every public
        // setter on the system path stays a no-op.
        useSystemCheckBox = shouldUseSystemCheckBox();
        if(!useSystemCheckBox){
            LogUtils.debug("VCheckBox","show VCheckBox");
            // Without the attribute, followSystemColor keeps the ColorUtils2 default from the
            // field initializer.
            if(a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                followSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, followSystemColor);
            }

            //按钮的背景颜色
            int defaultBackgroundColor = ResourceStringHelper.getColor(this.context, R.color.torviria_selection_checkbox_background_color_rom13_5);
            // Colors are resolved the same way for background, frame and tick. A style value is
            // taken as given, and its resource id is kept so applyColors can resolve it again
            // later (0 for a literal color). If the resolved color equals the library default, it
            // is replaced by the theme color looked up under a string key.
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                this.checkBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, defaultBackgroundColor);
                // Records 0 when the attribute is an inline color rather than a reference, which
                // makes applyColors take its theme-lookup branch.
                this.backgroundResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            // When the attribute is absent the field keeps its prior value, so this substitution
            // happens only when that value equals the library default. Unlike frame and tick, the
            // fallback for the theme lookup is ColorUtils2's default background, not the resource
            // default.
            if (this.checkBackgroundColor == defaultBackgroundColor) {
                this.checkBackgroundColor = ColorUtils2.getThemeColor(this.context, "torviria.checkbox.background_color", ColorUtils2.getDefaultBackgroundColor(this.context));
            }
            // Current colors start equal to the base colors. The system-color callbacks later move
            // them away from the base, and setViewDefaultColor moves them back.
            this.currentBackgroundColor = this.checkBackgroundColor;

            //选中框的颜色
            int defaultFrameColor = ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            // Same pattern as the background, with the frame resource default as both comparison
            // value and theme fallback.
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                this.checkFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, defaultFrameColor);
                this.frameResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            // A style color equal to the default is still replaced by the theme color, so only a
            // non-default frame color in XML is kept exactly.
            if (this.checkFrameColor == defaultFrameColor) {
                this.checkFrameColor = ColorUtils2.getThemeColor(this.context, "torviria.checkbox.frame_color", defaultFrameColor);
            }
            this.currentFrameColor = this.checkFrameColor;

            //选中框内打勾颜色
            int defaultTickColor = ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            // Same pattern for the tick color.
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                this.checkTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, defaultTickColor);
                this.tickResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            // Same substitution rule as for the frame: only a tick color equal to the library
            // default is handed to the theme lookup.
            if (this.checkTickColor == defaultTickColor) {
                this.checkTickColor = ColorUtils2.getThemeColor(this.context, "torviria.checkbox.tick_color", defaultTickColor);
            }
            this.currentTickColor = this.checkTickColor;
            // Recycled before any drawable work, and nothing below reads the array.
            a.recycle();

            // The first pass loads this type's drawables from resources; the refreshDrawables call
            // right after then recolors them with the resolved colors and installs them.
            updateTypeDrawables();
            refreshDrawables();
            // With followSystemColor set, ColorUtils2 may call the setSystemColor* callbacks,
            // which change the current colors and refresh the drawables once more.
            ColorUtils2.applySystemColor(this.context, followSystemColor, this);
        }else{
            LogUtils.debug("VCheckBox","ShowSysCheckBox");
            // 使用系统checkBox样式
            a.recycle();
            // May be null if no system drawable can be found; the checks below keep the
            // superclass's button drawable in that case.
            Drawable drawable = getSysCheckDrawable();
            if (drawable != null) {
                setButtonDrawable(drawable);
            }
            // Tint and background are cleared unconditionally so the system drawable is shown with
            // its own colors.
            setButtonTintList(null);
            setBackground(null);
            // Stored even when null, so getCheckDrawable can return null on this path.
            currentDrawable = drawable;
        }
    }

    /**
     * Looks for a system check drawable. A global-theme drawable is tried first, and only for the
     * dialog type. Otherwise two drawable names are looked up in a platform package, and the
     * second name is tried only when the first is not found. Returns null when none of these
     * resolve.
     */
    private Drawable getSysCheckDrawable() {
        Drawable sysDrawable = null;
        // Other types skip the themed drawable and go straight to the named lookup.
        if (globalThemeSet && typeId == TYPE6_DIALOG_NONE) {
            // 设置了全局主题，会从主题中获取定制皮肤风格的drawable
            try {
                // Any exception from resource decoding or scaling in createLegacyStateDrawable is
                // logged here, and the named lookup below serves as the fallback.
                sysDrawable = createLegacyStateDrawable();
            } catch (Exception e) {
                LogUtils.error("VCheckBox", "getSysCheckDrawable error = " + e.toString());
            }
        }
        if (sysDrawable == null) {
            // getIdentifier returns 0 when the name does not exist in that package, which is the
            // signal for the fallback name.
            int resId = context.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
            if (resId == 0) {
                resId = context.getResources().getIdentifier("btn_check", "drawable", "vivo");
            }
            // A resId of 0 after both lookups leaves sysDrawable null.
            if (resId > 0) {
                sysDrawable = context.getDrawable(resId);
            }
        }
        return sysDrawable;
    }

    /**
     * Installs the four state drawables plus optional transitions as the button. If any of the
     * four is null nothing is installed and currentDrawable is unchanged. The animated pair is
     * used only when both are non-null, in the order off-then-on that createStateDrawable expects
     * (checked-to-unchecked first).
     */
    @SuppressLint("RestrictedApi")
    private void applyButtonDrawable(Drawable onNormalDrawable, Drawable offNormalDrawable, Drawable onDisableDrawable, Drawable offDisableDrawable, Drawable onDrawable, Drawable offDrawable){
        ArrayList<Drawable> stateDrawables = new ArrayList<>(); //first:enable-checked second:enable-unchecked third:disable-checked fourth:disable-unchecked
        ArrayList<Drawable> transitionDrawables = new ArrayList<>();// first:checked to unchecked second:unchecked to checked anim
        // offDrawable plays when leaving the checked state, so it goes first to match
        // createStateDrawable's index 0.
        if(offDrawable!=null && onDrawable!=null) {
            transitionDrawables.add(offDrawable);
            transitionDrawables.add(onDrawable);
        }
        AnimatedStateListDrawable drawable = null;
        // Requires all four static states; a missing disabled variant means no new drawable at
        // all, not a partial one.
        if(onNormalDrawable!=null && offNormalDrawable!=null && onDisableDrawable!=null && offDisableDrawable!=null){
            stateDrawables.add(onNormalDrawable);
            stateDrawables.add(offNormalDrawable);
            stateDrawables.add(onDisableDrawable);
            stateDrawables.add(offDisableDrawable);
            // Without both animations the state list still switches drawables, just without a
            // transition.
            if(transitionDrawables.isEmpty()){ //不进行动画展示
                drawable = createStateDrawable(stateDrawables, null);
            }else if(Build.VERSION.SDK_INT < 24){ //23及以下版本不使用转换动画
                drawable = createStateDrawable(stateDrawables, null);
            }else{ //进行动画展示
                drawable = createStateDrawable(stateDrawables, transitionDrawables);
            }
        }
        // Once applied, the button tint is cleared so the colors baked into the drawables are what
        // shows.
        if(drawable != null){
            setButtonDrawable(drawable);
            setButtonTintList(null);
            // A background set through setVBackgroundDrawable is kept; otherwise the background is
            // cleared.
            if (!backgroundDrawableSet) {
                setBackground(null);
            }
            currentDrawable = drawable;
        }
        // The lists are local and are cleared only after use; the drawable built from them is
        // independent of the lists.
        stateDrawables.clear();
        transitionDrawables.clear();
    }

    /**
     * 根据compatType以及当前设备的rom版本，确定使用系统样式还是本库使用的VCheckBox
     * @return true表示使用系统样式
     */
    private boolean shouldUseSystemCheckBox() {
        // Decision table: global theme set returns true. COMPAT_LATEST returns false.
        // COMPAT_TO_ROM11 returns true only when the ROM version is below 13. Every other
        // compatType returns true when the merged ROM version is below 13. Example:
        // COMPAT_TO_ROM11 on ROM 12.5 returns true; the same on ROM 13.0 returns false.
        if(globalThemeSet) {
            //定制皮肤风格优先使用系统样式
            LogUtils.debug("VCheckBox", "user has set GlobalTheme flag");
            return true;
        }
        // The COMPAT_* fields are non-final statics, so this compares against their values at the
        // time of the call.
        if(compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST){
            //已经明确指定兼容类型
            if(compatType == COMPAT_LATEST){
                //始终使用VCheckBox最新样式
                LogUtils.debug("VCheckBox","user set COMPAT_LATEST");
                return false;
            }else if(RomVersionHelper.getRomVersion() < 13.0f){
                //ROM版本低于13时使用系统样式
                LogUtils.debug("VCheckBox","user set COMPAT_TO_ROM11");
                return true;
            }
            return false;
        }
        //未指定，根据当前设备的合并rom版本确定是使用库中CheckBox还是系统样式
        if(RomVersionHelper.getMergedRomVersion(context) < 13.0f){
            LogUtils.debug("VCheckBox","compat to mergedRom");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds and reinstalls the custom drawables from the current colors; on the system path it
     * does nothing. Every color callback funnels through here.
     */
    private void refreshDrawables() {
        if(!useSystemCheckBox) {
            // updateTypeDrawables returns true when it had to load the drawables instead of
            // recoloring them. The second call then runs the recoloring branches on the freshly
            // loaded drawables, so the current colors are applied even on first load.
            if(updateTypeDrawables()){
                updateTypeDrawables();
            }
            // Installs whatever the slots now hold for the current type.
            applyTypeDrawables(typeId);
        }
    }

    /**
     * For the current typeId, each null slot is loaded from resources through styleRes and each
     * non-null slot is recolored in place. Colors are passed as named keys in maps, and animated
     * drawables also get before/after color pairs for their transitions. Disabled variants, when
     * loaded, are derived from the matching normal drawable with withAlpha(77). Returns true only
     * if the checked drawable was null on entry; returns false for an unknown type.
     */
    private boolean updateTypeDrawables() {
        boolean isEmpty = true;
        // The local copy shadows the field; both hold the same style id.
        int styleRes = this.styleRes;
        HashMap<String, Integer> needReplaceColors = new HashMap<>();
        // The color keys used per branch differ: each drawable receives only the keys for the
        // parts its checked or unchecked look contains.
        switch (typeId) {
            case TYPE0_ALL_NONE:
                // isEmpty is captured before the assignments below, so it reflects whether this
                // pass loaded rather than recolored.
                isEmpty = null == allNoneOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", this.currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", this.currentTickColor);
                // Checked drawables take the background and tick colors; the unchecked ones
                // further down take only the frame color, which is why the map is cleared in
                // between.
                allNoneOnDrawable = null != allNoneOnDrawable ? DrawableTintUtils.replaceColors(allNoneOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_on_normal_light_rom13_5);
                // On first load this depends on allNoneOnDrawable having been assigned on the line
                // above.
                allNoneOnDisabledDrawable = null != allNoneOnDisabledDrawable ? DrawableTintUtils.replaceColors(allNoneOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allNoneOnDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_FRAME", this.currentFrameColor);
                // Reuses the same map after clearing, so the unchecked drawables never see the
                // background or tick keys.
                allNoneOffDrawable = null != allNoneOffDrawable ? DrawableTintUtils.replaceColors(allNoneOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_off_normal_light_rom13_5);
                allNoneOffDisabledDrawable = null != allNoneOffDisabledDrawable ? DrawableTintUtils.replaceColors(allNoneOffDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allNoneOffDrawable, 77);
                // Newly loaded animations are not recolored in this pass; refreshDrawables' second
                // pass reaches the else branch.
                if (allNoneOnAnimDrawable == null) {
                    allNoneOnAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_anim_on_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    needReplaceColors.put("CHECK_BOX_FRAME", currentFrameColor);
                    // Static colors are replaced first. The transition pairs then set the start
                    // and end colors per key: the frame goes from the frame color to the
                    // background color, and the tick keeps the tick color at both ends.
                    allNoneOnAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allNoneOnAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    // Each Pair is (start, end) for that key during the animation.
                    colors.put("CHECK_BOX_FRAME", new Pair<>(currentFrameColor, this.currentBackgroundColor));
                    colors.put("CHECK_BOX_TICK", new Pair<>(currentTickColor, currentTickColor));
                    allNoneOnAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(allNoneOnAnimDrawable, colors);
                }
                // The unchecked animation's background key runs from the background color to the
                // frame color, the mirror of the checked animation's frame key.
                if (allNoneOffAnimDrawable == null) {
                    allNoneOffAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_anim_off_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    allNoneOffAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allNoneOffAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    // The map here holds only the background key, so only that part is animated
                    // between colors.
                    colors.put("CHECK_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, this.currentFrameColor));
                    allNoneOffAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(allNoneOffAnimDrawable, colors);
                }
                needReplaceColors.clear();
                break;
            case TYPE1_ALL_PART:
                // TYPE1 uses one map with background, tick and the TICK_1 key for all six
                // drawables, including the unchecked ones.
                isEmpty = null == allPartOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                needReplaceColors.put("CHECK_BOX_TICK_1", currentTickColor);
                // TICK_1 gets the same tick color, so both tick parts in these drawables always
                // match.
                allPartOnDrawable = null != allPartOnDrawable ? DrawableTintUtils.replaceColors(allPartOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_on_normal_light_rom13_5);
                allPartOnDisabledDrawable = null != allPartOnDisabledDrawable ? DrawableTintUtils.replaceColors(allPartOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allPartOnDrawable, 77);
                // The unchecked drawable is recolored with the same background and tick keys as
                // the checked one, unlike TYPE0 and TYPE2, where it receives only the frame key.
                allPartOffDrawable = null != allPartOffDrawable ? DrawableTintUtils.replaceColors(allPartOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_off_normal_light_rom13_5);
                allPartOffDisabledDrawable = null != allPartOffDisabledDrawable ? DrawableTintUtils.replaceColors(allPartOffDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allPartOffDrawable, 77);
                if (allPartOnAnimDrawable == null) {
                    allPartOnAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_anim_on_light_rom13_5);
                } else {
                    // The checked animation gets no transition pairs, only static color
                    // replacement.
                    allPartOnAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allPartOnAnimDrawable, needReplaceColors);
                }
                if (allPartOffAnimDrawable == null) {
                    allPartOffAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_anim_off_light_rom13_5);
                } else {
                    allPartOffAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allPartOffAnimDrawable, needReplaceColors);
                    // Only the tick key is given a pair, with the same color at both ends, so the
                    // tick keeps the current tick color throughout the unchecked animation.
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<String, Pair<Integer, Integer>>();
                    colors.put("CHECK_BOX_TICK", new Pair<>(currentTickColor, currentTickColor));
                    allPartOffAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(allPartOffAnimDrawable, colors);
                }
                needReplaceColors.clear();
                break;
            case TYPE2_PART_NONE:
                // TYPE2 follows the TYPE0 pattern, except that the unchecked animation's static
                // map also carries background and tick.
                isEmpty = null == partNoneOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                partNoneOnDrawable = null != partNoneOnDrawable ? DrawableTintUtils.replaceColors(partNoneOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_on_normal_light_rom13_5);
                partNoneOnDisabledDrawable = null != partNoneOnDisabledDrawable ? DrawableTintUtils.replaceColors(partNoneOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(partNoneOnDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_FRAME", currentFrameColor);
                partNoneOffDrawable = null != partNoneOffDrawable ? DrawableTintUtils.replaceColors(partNoneOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_off_normal_light_rom13_5);
                partNoneOffDisabledDrawable = null != partNoneOffDisabledDrawable ? DrawableTintUtils.replaceColors(partNoneOffDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(partNoneOffDrawable, 77);
                if (partNoneOnAnimDrawable == null) {
                    partNoneOnAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_anim_on_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    needReplaceColors.put("CHECK_BOX_FRAME", currentFrameColor);
                    partNoneOnAnimDrawable = DrawableTintUtils.replaceAnimatedColors(partNoneOnAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    colors.put("CHECK_BOX_FRAME", new Pair<>(currentFrameColor, currentBackgroundColor));
                    partNoneOnAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(partNoneOnAnimDrawable, colors);
                }
                if (partNoneOffAnimDrawable == null) {
                    partNoneOffAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_anim_off_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    partNoneOffAnimDrawable = DrawableTintUtils.replaceAnimatedColors(partNoneOffAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    colors.put("CHECK_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, currentFrameColor));
                    partNoneOffAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(partNoneOffAnimDrawable, colors);
                }
                needReplaceColors.clear();
                break;
            case TYPE3_ALL_NONE_PICTURE:
                // Picture types use only static replacement for their animations, with no
                // transition pairs.
                isEmpty = null == allNonePictureOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                allNonePictureOnDrawable = null != allNonePictureOnDrawable ? DrawableTintUtils.replaceColors(allNonePictureOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_picture_on_normal_light_rom13_5);
                allNonePictureOnDisabledDrawable = null != allNonePictureOnDisabledDrawable ? DrawableTintUtils.replaceColors(allNonePictureOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allNonePictureOnDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                // The unchecked picture drawable receives only the background key.
                allNonePictureOffDrawable = null != allNonePictureOffDrawable ? DrawableTintUtils.replaceColors(allNonePictureOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_picture_off_normal_light_rom13_5);
                // Always rebuilt from the unchecked drawable instead of recolored in place, so it
                // follows the unchecked drawable's current colors.
                allNonePictureOffDisabledDrawable = DrawableTintUtils.withAlpha(allNonePictureOffDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                // Both animations share one map of background and tick; a null slot is loaded and
                // recolored on the next pass.
                allNonePictureOnAnimDrawable = null != allNonePictureOnAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(allNonePictureOnAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5);
                allNonePictureOffAnimDrawable = null != allNonePictureOffAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(allNonePictureOffAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5);
                needReplaceColors.clear();
                break;
            case TYPE4_ALL_PART_PICTURE:
                // TYPE4 mirrors TYPE1's single-map approach, but with picture resources and no
                // transition pairs.
                isEmpty = null == allPartPictureOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                needReplaceColors.put("CHECK_BOX_TICK_1", currentTickColor);
                allPartPictureOnDrawable = null != allPartPictureOnDrawable ? DrawableTintUtils.replaceColors(allPartPictureOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_picture_on_normal_light_rom13_5);
                allPartPictureOnDisabledDrawable = null != allPartPictureOnDisabledDrawable ? DrawableTintUtils.replaceColors(allPartPictureOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allPartPictureOnDrawable, 77);
                allPartPictureOffDrawable = null != allPartPictureOffDrawable ? DrawableTintUtils.replaceColors(allPartPictureOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_picture_off_normal_light_rom13_5);
                allPartPictureOffDisabledDrawable = null != allPartPictureOffDisabledDrawable ? DrawableTintUtils.replaceColors(allPartPictureOffDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allPartPictureOffDrawable, 77);
                allPartPictureOnAnimDrawable = null != allPartPictureOnAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(allPartPictureOnAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5);
                allPartPictureOffAnimDrawable = null != allPartPictureOffAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(allPartPictureOffAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5);
                needReplaceColors.clear();
                break;
            case TYPE5_PART_NONE_PICTURE:
                // TYPE5 mirrors TYPE3 with the part-none picture resources.
                isEmpty = null == partNonePictureOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                partNonePictureOnDrawable = null != partNonePictureOnDrawable ? DrawableTintUtils.replaceColors(partNonePictureOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_picture_on_normal_light_rom13_5);
                partNonePictureOnDisabledDrawable = null != partNonePictureOnDisabledDrawable ? DrawableTintUtils.replaceColors(partNonePictureOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(partNonePictureOnDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                partNonePictureOffDrawable = null != partNonePictureOffDrawable ? DrawableTintUtils.replaceColors(partNonePictureOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_picture_off_normal_light_rom13_5);
                // Rebuilt each pass from the unchecked drawable, as in TYPE3.
                partNonePictureOffDisabledDrawable = DrawableTintUtils.withAlpha(partNonePictureOffDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                partNonePictureOnAnimDrawable = null != partNonePictureOnAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(partNonePictureOnAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5);
                partNonePictureOffAnimDrawable = null != partNonePictureOffAnimDrawable ? DrawableTintUtils.replaceAnimatedColors(partNonePictureOffAnimDrawable, needReplaceColors) : DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5);
                needReplaceColors.clear();
                break;
            case TYPE6_DIALOG_NONE:
                // The dialog type follows TYPE0: checked drawables take background and tick,
                // unchecked ones take frame. Its two animations also carry transition pairs.
                isEmpty = null == allNoneDialogOnDrawable;
                needReplaceColors.put("CHECK_BOX_BACKGROUND", this.currentBackgroundColor);
                needReplaceColors.put("CHECK_BOX_TICK", this.currentTickColor);
                allNoneDialogOnDrawable = null != allNoneDialogOnDrawable ? DrawableTintUtils.replaceColors(allNoneDialogOnDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_dialog_on_normal_light_rom13_5);
                allNoneDialogOnDisabledDrawable = null != allNoneDialogOnDisabledDrawable ? DrawableTintUtils.replaceColors(allNoneDialogOnDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allNoneDialogOnDrawable, 77);
                needReplaceColors.clear();
                needReplaceColors.put("CHECK_BOX_FRAME", this.currentFrameColor);
                allNoneDialogOffDrawable = null != allNoneDialogOffDrawable ? DrawableTintUtils.replaceColors(allNoneDialogOffDrawable, needReplaceColors) : DrawableTintUtils.loadDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_dialog_off_normal_light_rom13_5);
                allNoneDialogOffDisabledDrawable = null != allNoneDialogOffDisabledDrawable ? DrawableTintUtils.replaceColors(allNoneDialogOffDisabledDrawable, needReplaceColors) : DrawableTintUtils.withAlpha(allNoneDialogOffDrawable, 77);
                if (allNoneDialogOnAnimDrawable == null) {
                    allNoneDialogOnAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_FRAME", currentFrameColor);
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    allNoneDialogOnAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allNoneDialogOnAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    colors.put("CHECK_BOX_FRAME", new Pair<>(currentFrameColor, currentBackgroundColor));
                    colors.put("CHECK_BOX_TICK", new Pair<>(currentTickColor, currentTickColor));
                    allNoneDialogOnAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(allNoneDialogOnAnimDrawable, colors);
                }
                if (allNoneDialogOffAnimDrawable == null) {
                    allNoneDialogOffAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(context, styleRes, R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5);
                } else {
                    needReplaceColors.clear();
                    needReplaceColors.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
                    needReplaceColors.put("CHECK_BOX_TICK", currentTickColor);
                    allNoneDialogOffAnimDrawable = DrawableTintUtils.replaceAnimatedColors(allNoneDialogOffAnimDrawable, needReplaceColors);
                    HashMap<String, Pair<Integer, Integer>> colors = new HashMap<>();
                    colors.put("CHECK_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, currentFrameColor));
                    allNoneDialogOffAnimDrawable = DrawableTintUtils.replaceAnimatedColorTransitions(allNoneDialogOffAnimDrawable, colors);
                }
                needReplaceColors.clear();
                break;
            // An unknown typeId loads nothing and reports "not empty", so refreshDrawables does
            // not run a second pass.
            default:
                return false;
        }
        // True means the caller should run this method again to apply colors to what was just
        // loaded.
        return isEmpty;
    }

    /**
     * Builds a non-animated state list from four bitmaps found by name through GlobalThemeUtils.
     * Each bitmap is scaled to 24dp by loadScaledDrawable. Returns null if any of the four comes
     * back null, so the caller can fall back.
     */
    private StateListDrawable createLegacyStateDrawable() {
        Drawable allNoneOnNDrawable = loadScaledDrawable(GlobalThemeUtils.getResourceId(context, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable allNoneOffNDrawable = loadScaledDrawable(GlobalThemeUtils.getResourceId(context, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable allNoneOnDisableDrawable = loadScaledDrawable(GlobalThemeUtils.getResourceId(context, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable allNoneOffDisableDrawable = loadScaledDrawable(GlobalThemeUtils.getResourceId(context, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        // All four are needed because createStateDrawable reads indices 0 to 3 unconditionally.
        if(allNoneOnNDrawable == null || allNoneOffNDrawable == null || allNoneOnDisableDrawable == null || allNoneOffDisableDrawable == null){
            return null;
        }
        ArrayList<Drawable> stateDrawables = new ArrayList<>(); //first:enable-checked second:enable-unchecked third:disable-checked fourth:disable-unchecked
        stateDrawables.add(allNoneOnNDrawable);
        stateDrawables.add(allNoneOffNDrawable);
        stateDrawables.add(allNoneOnDisableDrawable);
        stateDrawables.add(allNoneOffDisableDrawable);
        // Passing null transitions gives a state list with no animations.
        return createStateDrawable(stateDrawables, null);
    }

    /**
     * Installs the six slots for the given type. If the checked slot is still null,
     * refreshDrawables is entered first to fill it; refreshDrawables itself calls back here, so
     * the drawables are then installed by that nested call and again by the applyButtonDrawable
     * call below.
     */
    private void applyTypeDrawables(int typeId) {
       switch (typeId) {
           case TYPE0_ALL_NONE:
               // Each case uses its checked drawable as the sign that the whole set is loaded.
               if (allNoneOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(allNoneOnDrawable, allNoneOffDrawable, allNoneOnDisabledDrawable, allNoneOffDisabledDrawable, allNoneOnAnimDrawable, allNoneOffAnimDrawable);
               break;
           case TYPE1_ALL_PART:
               if (allPartOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(allPartOnDrawable, allPartOffDrawable, allPartOnDisabledDrawable, allPartOffDisabledDrawable, allPartOnAnimDrawable, allPartOffAnimDrawable);
               break;
           case TYPE2_PART_NONE:
               if (partNoneOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(partNoneOnDrawable, partNoneOffDrawable, partNoneOnDisabledDrawable, partNoneOffDisabledDrawable, partNoneOnAnimDrawable, partNoneOffAnimDrawable);
               break;
           case TYPE3_ALL_NONE_PICTURE:
               if (allNonePictureOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(allNonePictureOnDrawable, allNonePictureOffDrawable, allNonePictureOnDisabledDrawable, allNonePictureOffDisabledDrawable, allNonePictureOnAnimDrawable, allNonePictureOffAnimDrawable);
               break;
           case TYPE4_ALL_PART_PICTURE:
               if (allPartPictureOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(allPartPictureOnDrawable, allPartPictureOffDrawable, allPartPictureOnDisabledDrawable, allPartPictureOffDisabledDrawable, allPartPictureOnAnimDrawable, allPartPictureOffAnimDrawable);
               break;
           case TYPE5_PART_NONE_PICTURE:
               if (partNonePictureOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(partNonePictureOnDrawable, partNonePictureOffDrawable, partNonePictureOnDisabledDrawable, partNonePictureOffDisabledDrawable, partNonePictureOnAnimDrawable, partNonePictureOffAnimDrawable);
               break;
           case TYPE6_DIALOG_NONE:
               if (allNoneDialogOnDrawable == null) {
                   refreshDrawables();
               }
               applyButtonDrawable(allNoneDialogOnDrawable, allNoneDialogOffDrawable, allNoneDialogOnDisabledDrawable, allNoneDialogOffDisabledDrawable, allNoneDialogOnAnimDrawable, allNoneDialogOffAnimDrawable);
               break;
           // Unknown types install nothing, leaving the superclass's button drawable.
           default:
       }
   }
    /**
     * 获取当前的选框drawable
     * @param isDayMode 传给setFollowSystemColor，是否跟随系统颜色
     * @return Drawable
     */
    public Drawable getCheckDrawable(boolean isDayMode) {
        // On the custom path the argument becomes followSystemColor, which reapplies colors and
        // may rebuild currentDrawable before it is returned.
        if(!useSystemCheckBox) {
            setFollowSystemColor(isDayMode);
        }
        // On the system path this is the drawable chosen at construction, which may be null.
        return currentDrawable;
    }

    /**
     * Decodes a bitmap resource and scales it to a square of 24dp. Example: a 48x48 px source on a
     * device where 24dp is 72 px is scaled by 1.5 on both axes. If decodeResource returns null,
     * getWidth throws; createLegacyStateDrawable's only caller in this class catches that.
     */
    public Drawable loadScaledDrawable(int id) {
        //背景、框、打勾，缩放为24dp
        int imgSize = DisplayUtils.dp2px(24f);
        Resources res = context.getResources();
        Bitmap srcBmp = BitmapFactory.decodeResource(res, id);

        //创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        float scaleWidth = (float)imgSize;
        float scaleHeight = scaleWidth;
        // The scale factors are the target divided by the source size per axis, which makes the
        // output exactly imgSize on each side.
        matrix.postScale(scaleWidth / srcBmp.getWidth(), scaleHeight / srcBmp.getHeight());
        // The filter flag is true, so the scaled bitmap is filtered rather than nearest-pixel
        // sampled.
        Bitmap resizedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), resizedBitmap);
    }

    /**
     * 得到当前使用的checkbox样式
     * @return -1代表使用的系统样式, ≥0为库中所支持的样式id
     */
    public int getCurrentTypeId() {
        // Callers can tell the system path apart because no TYPE* constant is negative.
        if(useSystemCheckBox){
            return -1;
        }
        return typeId;
    }

    /**
     * 对控件内部非ColorStateList形式的颜色进行恢复（背景颜色、选中框及打勾颜色、文字颜色）或者全局更换（文字颜色）
     * @param context 上下文
     * @param isBackgroundChange 是否更新背景颜色
     * @param isFrameChange 是否更新外边框线颜色
     * @param isTickChange 是否更新√或点的颜色
     * @param isTextChange 是否更新文字颜色
     */
    public void applyColors(Context context, boolean isBackgroundChange, boolean isFrameChange, boolean isTickChange, boolean isTextChange) {
        // For each flag, the base color is resolved again: from the recorded resource id if the
        // style referenced one, or else through the theme lookup with the same fallback used in
        // initAttributes. Only base colors change here; the final applySystemColor call is what
        // moves them into the current colors and drawables.
        if(isBackgroundChange){
            // A resource id is resolved against the passed context, so a context with a different
            // configuration yields that configuration's color.
            if (this.backgroundResId != 0) {
                this.checkBackgroundColor = ResourceStringHelper.getColor(context, this.backgroundResId);
            } else {
                this.checkBackgroundColor = ColorUtils2.getThemeColor(context, "torviria.checkbox.background_color", ColorUtils2.getDefaultBackgroundColor(context));
            }
        }

        if(isFrameChange){
            if (this.frameResId != 0) {
                this.checkFrameColor = ResourceStringHelper.getColor(context, this.frameResId);
            } else {
                this.checkFrameColor = ColorUtils2.getThemeColor(context, "torviria.checkbox.frame_color", ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_frame_color_rom13_5));
            }
        }

        if(isTickChange){
            if (this.tickResId != 0) {
                this.checkTickColor = ResourceStringHelper.getColor(context, this.tickResId);
            } else {
                this.checkTickColor = ColorUtils2.getThemeColor(context, "torviria.checkbox.tick_color", ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_tick_color_rom13_5));
            }
        }

        // The text color is reset to the library's selection text color, overwriting any text
        // color set earlier.
        if(isTextChange){
            setTextColor(ResourceStringHelper.getColor(context, R.color.torviria_selection_text_color_rom13_5));
        }

        // Uses the stored context rather than the argument, and runs even when every flag is
        // false.
        ColorUtils2.applySystemColor(this.context, followSystemColor, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With text present the superclass lays out box and text normally. The custom positioning
        // below runs only for a text-less checkbox.
        if(!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
            return;
        }

        Drawable buttonDrawable = null;
        // getButtonDrawable exists from API 23; below that the superclass's private field is read
        // by reflection, and any failure leaves buttonDrawable null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            buttonDrawable = getButtonDrawable();
        } else {
            try {
                // If the field cannot be read, buttonDrawable stays null and nothing is drawn.
                Class<?> cls = Class.forName("android.widget.CompoundButton");
                Field field = cls.getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                buttonDrawable = (Drawable) field.get(this);
            } catch (final Exception e) {
            }
        }

        // Without a button drawable the view draws nothing at all, not even the superclass output.
        if (buttonDrawable == null) {
            return;
        }

        // Only BOTTOM and CENTER_VERTICAL are handled; any other vertical gravity puts the box at
        // the top. Example: height 100 and drawable height 60 give top 20 for CENTER_VERTICAL and
        // 40 for BOTTOM.
        final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        final int drawableIntrinsicHeight = buttonDrawable.getIntrinsicHeight();
        final int drawableIntrinsicWidth = buttonDrawable.getIntrinsicWidth();
        int drawableTop, drawableBottom, drawableLeft, drawableRight;
        switch (verticalGravity) {
            case Gravity.BOTTOM:
                drawableTop = getHeight() - drawableIntrinsicHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                drawableTop = (getHeight() - drawableIntrinsicHeight) / 2;
                break;
            default:
                drawableTop = 0;
        }
        drawableBottom = drawableTop + drawableIntrinsicHeight;

        // Exact equality with Gravity.CENTER is required; combining it with other gravity flags
        // takes the else branch.
        if (getGravity() == Gravity.CENTER) {
            // The text is empty on this path, so measureText returns 0 and the box is centred
            // horizontally. Example: width 200 and drawable width 60 give left 70 and right 130.
            drawableLeft = (int) ((getWidth() - buttonDrawable.getIntrinsicWidth()- getPaint().measureText(getText().toString())) / 2);
            drawableRight = drawableLeft + buttonDrawable.getIntrinsicWidth();
        } else {
            //从右到左布局时，CheckBox的drawable位置调整；
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // In RTL the box sits against the right edge; otherwise against the left. In both
                // cases it keeps its intrinsic width.
                drawableLeft = getWidth() - drawableIntrinsicWidth;
            } else {
                drawableLeft = 0;
            }

            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                drawableRight = getWidth() ;
            } else {
                drawableRight = drawableIntrinsicWidth;
            }
        }

        // The bounds are set on every draw, so changes in size or gravity take effect on the next
        // frame.
        buttonDrawable.setBounds(drawableLeft, drawableTop,
                drawableRight,
                drawableBottom);

        // The background only gets the box's bounds here; it is not drawn by this method.
        final Drawable bg = getBackground();
        if (bg != null) {
            bg.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
        // Only the box is drawn; on this path there is no text to draw.
        buttonDrawable.draw(canvas);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The superclass info is kept as-is when accessibility text is skipped.
        if(skipAccessibilityText){
            return;
        }

        // State descriptions exist only from API 30, so older devices announce the default checked
        // state.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            info.setStateDescription(info.isChecked() ? ResourceStringHelper.getString(context, R.string.torviria_selection_select_state) : ResourceStringHelper.getString(context, R.string.torviria_selection_unselect_state)
            );
        }
        if (info.isEnabled()) {
            // The click action is relabelled with what a click will do next: the unselect label
            // when checked, the select label when unchecked. Disabled views keep the default
            // action.
            ViewCompat.replaceAccessibilityAction(this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, info.isChecked() ? ResourceStringHelper.getString(context, R.string.torviria_selection_unselect_action) : ResourceStringHelper.getString(context, R.string.torviria_selection_select_action), null);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(useSystemCheckBox){
            return;
        }
        // Reapplies system colors each time the view becomes visible, so colors changed while
        // hidden are picked up. It is skipped when a custom button drawable was set through
        // setVButtonDrawable.
        if(visibility == VISIBLE && followSystemColor && !buttonDrawableSet) {
            ColorUtils2.applySystemColor(context, true, this);
        }
    }

    /**
     * 设置控件背景颜色, 跟随日月夜间模式
     * @param checkBackgroundColor 色值
     */
    public void setCheckBackgroundColor(@ColorInt int checkBackgroundColor) {
        if(useSystemCheckBox){
            return;
        }

        // Only the base color changes here. The drawables follow through the applySystemColor
        // callbacks, for example setViewDefaultColor when system colors are not followed.
        this.checkBackgroundColor = checkBackgroundColor;
        // Shared tail of the three color setters and setFollowSystemColor: let ColorUtils2 choose
        // which listener callback recomputes the current colors.
        ColorUtils2.applySystemColor(this.context, followSystemColor, this);
    }

    /**
     * 设置选中框颜色, 跟随日月夜间模式
     * @param checkFrameColor 色值
     */
    public void setCheckFrameColor(@ColorInt int checkFrameColor) {
        if(useSystemCheckBox){
            return;
        }

        this.checkFrameColor = checkFrameColor;
        ColorUtils2.applySystemColor(this.context, followSystemColor, this);
    }

    /**
     * 设置选中CheckBox后的勾的颜色, 跟随日月夜间模式
     * @param checkTickColor 色值
     */
    public void setCheckTickColor(@ColorInt int checkTickColor) {
        if(useSystemCheckBox){
            return;
        }

        this.checkTickColor = checkTickColor;
        ColorUtils2.applySystemColor(this.context, followSystemColor, this);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if(useSystemCheckBox){
            return;
        }

        this.followSystemColor = followSystemColor;
        ColorUtils2.applySystemColor(this.context, followSystemColor, this);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // The day and night callbacks take the background and frame colors from fixed indices of
        // systemColor. Those indices (up to 11 here, up to 7 at night) must exist in the array.
        int newBackgroundColor = systemColor[2];
        int newFrameColor = systemColor[11];
        // The tick color is always reset to the library day default, ignoring any base tick color
        // set by the caller.
        currentTickColor = ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        // Drawables are rebuilt only if a color actually changed. The tick test compares the reset
        // tick color with the base tick color, not with the previous current value.
        if (currentBackgroundColor != newBackgroundColor || currentFrameColor != newFrameColor || currentTickColor != checkTickColor) {
            currentBackgroundColor = newBackgroundColor;
            currentFrameColor = newFrameColor;
            refreshDrawables();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Night-mode counterpart of the day callback, using different indices.
        int newBackgroundColor = systemColor[1];
        int newFrameColor = systemColor[7];
        //按系统颜色选择夜间模式的勾颜色
        currentTickColor = ResourceStringHelper.getColor(context, ColorUtils2.isNightTickColorNeeded(systemColor) ? R.color.torviria_selection_checkbox_tick_color_night_rom14_0 : R.color.torviria_selection_checkbox_tick_color_rom13_5);
        // Same change test as the day callback; the night tick color chosen above counts as a
        // change whenever it differs from the base tick color.
        if(currentBackgroundColor != newBackgroundColor || currentFrameColor != newFrameColor || currentTickColor != checkTickColor) {
            currentBackgroundColor = newBackgroundColor;
            currentFrameColor = newFrameColor;
            refreshDrawables();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        // The background comes from ColorUtils2's system color, while the frame reverts to the
        // base frame color; the version argument is not read.
        int backgroundColor = ColorUtils2.getSystemBackgroundColor();
        // As in the day callback, the tick color is reset to the library default.
        currentTickColor = ResourceStringHelper.getColor(context, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        // A refresh is needed when the system background differs or when the frame or tick has
        // drifted from its base.
        if(currentBackgroundColor != backgroundColor || currentFrameColor != checkFrameColor || currentTickColor != checkTickColor) {
            currentBackgroundColor = backgroundColor;
            currentFrameColor = checkFrameColor;
            refreshDrawables();
        }
    }

    /**
     * Sets the background and records whether one is now in place; passing null clears the flag,
     * so applyButtonDrawable will clear the background again.
     */
    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Only this method updates the flag. Calling setBackground directly does not, and
        // applyButtonDrawable would then clear that background.
        backgroundDrawableSet = null != background;
    }

    /**
     * Sets a custom button drawable and records it so onVisibilityChanged stops reapplying system
     * colors; passing null clears the flag.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        // A later refreshDrawables on the custom path can still replace this drawable, since
        // applyButtonDrawable does not check the flag.
        buttonDrawableSet = null != drawable;
    }

    @Override
    public void setViewDefaultColor() {
        // Restores the current colors to the base colors and rebuilds only if at least one
        // differs, so repeated calls cost nothing.
        if (this.currentBackgroundColor != this.checkBackgroundColor || this.currentFrameColor != this.checkFrameColor || this.currentTickColor != this.checkTickColor) {
            this.currentBackgroundColor = this.checkBackgroundColor;
            this.currentFrameColor = this.checkFrameColor;
            this.currentTickColor = this.checkTickColor;
            refreshDrawables();
        }
    }
}

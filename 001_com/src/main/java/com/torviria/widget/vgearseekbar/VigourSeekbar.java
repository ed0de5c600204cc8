/*
 * Implements an abstract horizontal seek bar that paints its own thumb after the base progress
 * drawing, grows the track and thumb while pressed and shrinks them on release, and shows a popup
 * label above the thumb. Touch, key and accessibility input all end in setProgressAndNotify, which
 * sets the base progress, informs the ProgressListener and moves the thumb through
 * updateThumbBounds. The press animations change currentHeight and thumbHeight; layoutThumb turns
 * these into track and thumb bounds, and onDraw masks the track to a rounded shape before painting
 * the thumb. Colours come from theme resources, explicit setters or the system colour, and
 * applyDefaultColors decides which of these wins.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.GlobalThemeUtils;
import utils.ViewLayerHelper;
import utils.ResourceStringHelper;
import utils.RomVersionHelper;
import utils.FontHelper;
import utils.ColorUtils2;

/**
 * Relies on VBaseSeekbar for getMinCompat, getCurrentDrawableCompat and the min/max size accessors
 * used when measuring, laying out and converting touches into progress.
 */
public abstract class VigourSeekbar extends VBaseSeekbar {
    private Context context;
    /** 松手时(heightCurrent -> minHeight)动画时间 */
    private int shrinkTime;
    /** 按住时(minHeight -> maxHeight)动画时间 */
    private int strengthenTime;
    /** 移动时动画时间 */
    private int translateTime;
    /** 按住时插值器 */
    private PathInterpolator strengthenInterpolator;
    /** 松手时插值器 */
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    /** 按住时动画 */
    private ValueAnimator strengthenAnimator;
    /** 松手时动画 */
    private ValueAnimator shrinkAnimator;
    /** 移动时动画 */
    private ValueAnimator translateAnimator;
    /** 松手时开始高度 */
    private int startHeight;
    /** 松手时开始滑块高度 */
    private int startThumbHeight;
    /** 当前高度 */
    private int currentHeight;
    /** 最大高度 */
    private int maxHeight = -1;
    /** 最小高度 */
    private int minHeight = -1;
    /** 中间高度 */
    private int midHeight;
    /** 3/4高度 */
    private int threeQuarterHeight;
    /** 滑块高度 */
    private int thumbHeight;
    /** 最大图片 */
    private Bitmap maxHeightBitmap;
    /** 中间高度图片 */
    private Bitmap midHeightBitmap;
    /** 截取图片 */
    private Bitmap clipBitmap;
    /**
     * 当前屏幕方向
     */
    private int orientation;
    /** 拖动时的x坐标 */
    private float dragX = -10000.0F;
    /**
     * Set when a vertical move or a move above the view releases the gesture to the parent; the
     * next up or cancel event clears it and returns false without changing progress.
     */
    private boolean scrollCanceled = false;
    /** toast开关 */
    private boolean toastEnabled = false;
    /** toast内容是否已设置 */
    private boolean toastReady = false;
    /** toast容器 */
    private PopupWindow toastPopup = null;
    /**
     * Inflated once in initToast and reused for every popup; its measured size centres the popup
     * over the thumb.
     */
    private View toastView = null;
    private TextView toastTextView;
    /**
     * When true, updateToastRadius asks ColorUtils2 for a system radius level; when false it
     * always uses level 1, which falls to the 8dp default.
     */
    private boolean followRadius;
    /** toast背景颜色 */
    private int toastColor;
    /**
     * 拖动时，自定义文字
     */
    private VProgressSeekbarCompat.ToastListener toastListener;
    /** 开发者是否自定义设置滑块 */
    private boolean customThumbSet = false;
    /** 开发者是否自定义进度条 */
    private boolean customProgressSet = false;
    /** 是否自动消失 */
    private boolean toastAutoDismiss = true;
    /** 消失延迟 */
    private long toastDismissDelay = 700L;
    /** 当前按钮是否扩大 */
    private boolean expanded = false;
    /** toast 顶部偏移量 */
    private int toastOffsetY = 0;
    /** 主题进度条图层 */
    private LayerDrawable progressLayer;
    /** 滑块选择器 */
    private StateListDrawable stateThumb;
    /**
     * Chosen once in the constructor from GlobalThemeUtils; when true and the themed thumb or
     * layer exists, those drawables override colour setters and the press animation is skipped.
     */
    private boolean isRom14;
    /** 是否使用系统颜色 */
    private boolean useSystemColor = false;
    /** 设置滑块颜色 */
    private boolean colorThumbSet = false;
    /**
     * Marks that setProgressDrawable was not the last progress choice and the gradient colours
     * below are to be used by applyDefaultColors.
     */
    private boolean colorProgressSet = false;
    @ColorInt
    private int thumbEnableColor;
    @ColorInt
    private int thumbDisableColor;
    @ColorInt
    private int gradientStartColor;
    @ColorInt
    private int gradientCenterColor;
    @ColorInt
    private int gradientEndColor;
    /** 是否获取焦点 */
    private boolean accessibilityFocused = false;
    /** 是否有手指按着 */
    private boolean touchActive;
    /**
     * Created on the constructing thread, so popup show, update and dismiss work is posted back to
     * that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * A single instance is removed and reposted on each label update, so only the most recent
     * schedule can dismiss the popup.
     */
    private DismissToastRunnable dismissRunnable = new DismissToastRunnable();
    private Paint paint;
    /**
     * Colour given to setToastColor, kept so applyDefaultColors can reapply it after system
     * colouring is turned off.
     */
    private int toastColorValue;
    private boolean toastColorSet = false;
    private ProgressListener seekBarListener;
    /** 是否允许控件事件点击 */
    private boolean allowDispatchTouch = false;
    /** 滑块 */
    private Drawable thumb;
    /** 滑块偏移量 */
    private int thumbOffset;
    /** RTL时是否镜像 */
    private boolean mirrorForRtl = false;
    /** 点击时是否动画过渡到目标进度 */
    private boolean animateProgress = true;
    /** 是否圆角 */
    private boolean roundedCorners = true;

    /**
     * Callback for progress changes and drag start/stop; onStopTrackingTouch can arrive after an
     * animated jump ends rather than during the up event.
     */
    public interface ProgressListener {
        void onProgressChanged(VigourSeekbar seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VigourSeekbar seekbar);

        void onStopTrackingTouch(VigourSeekbar seekbar);
    }

    /** 键盘事件值 */
    private int keyStep = 1;
    /** 是否正在拖动 */
    private boolean dragging;
    /** 禁用时透明度 */
    private float disabledAlpha = 0.5F;
    /** 拖拽起始位置 */
    private float touchStartX;
    /** 拖拽起始位置 */
    private float touchStartY;
    /** 滑块位置 */
    private int thumbPosition = 0;
    /** 手势排除区域最大尺寸 */
    private int thumbExclusionMaxSize;
    /** 系统竖向滚动的最小手势距离 */
    private int touchSlop;
    /** 进度偏移量 */
    float endOffset;
    /** 比例偏移量 */
    private float startOffset = 0.0F;
    /** 外部设置的手势排除区域 */
    private List<Rect> exclusionRects = Collections.emptyList();
    /** 包含滑块的手势排除区域 */
    private final List<Rect> thumbExclusionRects = new ArrayList<Rect>();
    /** 滑块区域 */
    private final Rect thumbBounds = new Rect();
    /** 自定义滑块 */
    private Drawable customThumb;
    /** 自定义进度条 */
    private Drawable customProgressDrawable;

    /**
     * Dismisses the label after the delay only while auto-dismiss is on and no finger is down; if
     * a finger is still down the popup stays until a later update reschedules this.
     */
    private class DismissToastRunnable implements Runnable {
        private DismissToastRunnable() {
        }

        @Override
        public void run() {
            if (toastPopup.isShowing() && toastAutoDismiss && !touchActive) {
                toastPopup.dismiss();
            }
        }
    }

    /**
     * Delegates to the three-argument constructor with no default style attribute.
     */
    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Supplies the library seek bar style as the default style resource.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    /**
     * Builds thumb and track in two stages: themed global resources when isRom14, then bundled
     * tinted drawables whenever the theme path is off or produced null. The order matters: the
     * thumb must exist before initAnimators reads its intrinsic height, and initAnimators must run
     * before the themed layer is built so minHeight already holds its resolved dimension.
     * mirrorForRtl is switched on here, so touch, thumb and label positions mirror in
     * right-to-left layouts.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isRom14 = GlobalThemeUtils.isApplyGlobalTheme(context);
        ViewLayerHelper.applyViewMode(this, 0);
        this.context = context;
        if (this.isRom14) {
            int normalId = GlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            GlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int focusReadId = GlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            Drawable normalDrawable = ResourceStringHelper.getDrawable(this.context, normalId);
            Drawable disabledDrawable = ResourceStringHelper.getDrawable(this.context, normalId);
            Drawable focusReadDrawable = ResourceStringHelper.getDrawable(this.context, focusReadId);
            this.stateThumb = SeekbarDrawableFactory.createStateListDrawable(normalDrawable, disabledDrawable, focusReadDrawable);
            if (this.stateThumb != null) {
                setThumbInternal(this.stateThumb);
            }
        }
        // Also reached when the theme is on but createStateListDrawable returned null, so a thumb
        // is always assigned before initAnimators.
        if (!this.isRom14 || this.stateThumb == null) {
            int normalId2 = R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5;
            int disabledId2 = R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5;
            Drawable normalDrawable2 = SeekbarDrawableFactory.getTintedDrawable(this.context, normalId2, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5));
            Drawable disabledDrawable2 = SeekbarDrawableFactory.getTintedDrawable(this.context, disabledId2, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5));
            setThumbInternal(SeekbarDrawableFactory.createThumbDrawable(context, normalDrawable2, disabledDrawable2));
        }
        this.mirrorForRtl = true;
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        initAnimators();
        if (this.isRom14) {
            int progressBackground = GlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressProgress = GlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int progressSecondary = GlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // Receives minHeight, which initAnimators has just filled in from the
            // vigour_seekbar_minHeight dimension if no positive value was set.
            this.progressLayer = SeekbarDrawableFactory.createLayerDrawable(this.context, ResourceStringHelper.getDrawable(this.context, progressBackground), ResourceStringHelper.getDrawable(this.context, progressProgress), ResourceStringHelper.getDrawable(this.context, progressSecondary), this.minHeight);
            if (this.progressLayer != null) {
                setProgressDrawableInternal(this.progressLayer);
            }
        }
        // Fallback track built from three bundled colours for background, progress and secondary
        // progress.
        if (!this.isRom14 || this.progressLayer == null) {
            int backgroundColor = context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
            int progressColor = context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5);
            int secondColor = context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5);
            setProgressDrawableInternal(SeekbarDrawableFactory.createProgressDrawable(context, backgroundColor, progressColor, secondColor));
        }
        // Run last because it inflates the popup whose text view later colour calls recolour.
        initToast();
    }

    /**
     * Maps the radius preference to a corner level: level 1 when not following the system,
     * otherwise the level ColorUtils2 reports; setToastRadius turns the level into a dp radius.
     */
    protected void updateToastRadius() {
        if (!this.followRadius) {
            setToastRadius(1);
            return;
        }
        int radiusLevel = ColorUtils2.getSystemRadiusLevel();
        setToastRadius(radiusLevel);
    }

    /**
     * Clips the view to a rounded rectangle through its outline, so the label background and text
     * are both cut at the corners; the radius is captured once per call.
     */
    private void clipViewCorners(final View view, final float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * textProgress wins when it is zero or more, so an animated jump can show its target value
     * while the thumb is still moving. Showing is posted to the handler instead of done inline,
     * then the auto-dismiss timer is restarted so the popup vanishes toastDismissDelay after the
     * last update.
     */
    private void showToast(final int x, int progress, int textProgress) {
        int showTimer = textProgress >= 0 ? textProgress : progress;
        setToastContent(showTimer);
        final int[] location = new int[2];
        measureToastPosition(location, x);
        if (this.toastReady) {
            if (!isToastShowing()) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toastPopup.showAsDropDown((View) VigourSeekbar.this, location[0], location[1]);
                        if (toastView != null) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                            toastView.startAnimation(animation);
                        }
                    }
                });
            }
            if (this.toastAutoDismiss) {
                this.handler.removeCallbacks(this.dismissRunnable);
                this.handler.postDelayed(this.dismissRunnable, this.toastDismissDelay);
            }
        } else {
            // Reached only when setToastContent found no text view to fill.
            dismissToast();
        }
    }

    private boolean isToastShowing() {
        return this.toastPopup != null && this.toastPopup.isShowing();
    }

    /**
     * Dismisses right away only when auto-dismiss is off; with auto-dismiss on, the posted
     * DismissToastRunnable does it instead.
     */
    private void dismissToast() {
        if (this.toastPopup.isShowing() && !this.toastAutoDismiss) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Replaces the shared clipBitmap with an opaque white rounded rectangle of the given size; the
     * previous bitmap is recycled first, so no caller may keep a reference to it. Rounded corners
     * use half the height, giving a pill shape.
     */
    private Bitmap createClipBitmap(int width, int height) {
        if (this.clipBitmap != null) {
            this.clipBitmap.recycle();
        }
        this.clipBitmap = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(this.clipBitmap);
        ViewLayerHelper.applyCanvasMode(canvasTemp, 0);
        // -1 is opaque white as an ARGB int, so the mask is fully opaque inside the rounded
        // rectangle.
        this.paint.setColor(-1);
        int radius = this.roundedCorners ? height / 2 : 0;
        canvasTemp.drawRoundRect(0.0F, 0.0F, (float) width, (float) height, (float) radius, (float) radius, this.paint);
        return this.clipBitmap;
    }

    /**
     * Builds a fresh opaque red rounded-rectangle bitmap each call; nothing is recycled here, so
     * the caller owns the result.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        Bitmap bitmapTemp = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmapTemp);
        ViewLayerHelper.applyCanvasMode(canvasTemp, 0);
        this.paint.setColor(-65536);
        int radius = this.roundedCorners ? height / 2 : 0;
        canvasTemp.drawRoundRect(0.0F, 0.0F, (float) width, (float) height, (float) radius, (float) radius, this.paint);
        return bitmapTemp;
    }

    /**
     * Creates the popup once per view with wrap-content size, finds the label text view, applies
     * the font on ROM version 14 or later and, on the themed path, tints the layout's existing
     * background.
     */
    private void initToast() {
        this.followRadius = ColorUtils2.isFollowSystemRadius();
        this.toastView = LayoutInflater.from(this.context).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        this.toastPopup = new PopupWindow(this.toastView, -2, -2);
        this.toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        this.toastTextView = (TextView) this.toastView.findViewById(R.id.torviria_toast_textview);
        ViewLayerHelper.applyViewMode(this.toastTextView, 0);
        if (RomVersionHelper.getRomVersion(this.context) >= 14.0F) {
            FontHelper.applyTextFont(this.toastTextView);
        }
        // 13dp converted to pixels, for example 39px at density 3; measureToastPosition keeps this
        // gap between the view's centre line and the popup.
        this.toastOffsetY = (int) (this.context.getResources().getDisplayMetrics().density * 13.0F);
        int roundId = R.color.torviria_vseekbar_toast_color_rom14_0;
        int color = GlobalThemeUtils.getGlobalResId(this.context, roundId, this.isRom14, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        this.toastColor = color;
        // Only a positive value is treated as a usable resource id; the value is passed to
        // ResourceStringHelper.getColor to obtain the actual colour.
        if (this.isRom14 && color > 0 && this.toastTextView != null && this.toastTextView.getBackground() != null) {
            int toastBackID = ResourceStringHelper.getColor(this.context, this.toastColor);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(toastBackID, PorterDuff.Mode.SRC_ATOP);
            this.toastTextView.getBackground().setColorFilter(filter);
        }
    }

    /**
     * Swaps the thumb drawable. needUpdate is true only when an existing thumb is replaced by a
     * different one; then the old callback is cleared, layout is requested if the intrinsic size
     * differs, and the new thumb gets bounds and the current drawable state at once. On first
     * assignment, as in the constructor, no layout happens here; onSizeChanged does it later.
     */
    private void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            // Registering the view as callback lets the thumb invalidate this view; verifyDrawable
            // accepts it for that reason.
            thumb.setCallback(this);
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= 23) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        this.thumb = thumb;
        invalidate();
        if (needUpdate) {
            layoutThumb(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                int[] state = getDrawableState();
                thumb.setState(state);
            }
        }
    }

    /**
     * Ignores repeated values so colours are not rebuilt when nothing changed.
     */
    public void setUseSystemColor(boolean useSystemColor) {
        if (this.useSystemColor == useSystemColor) {
            return;
        }
        this.useSystemColor = useSystemColor;
        applySystemColors();
    }

    /**
     * Hands the choice of colour path to ColorUtils2, which calls back one of the four listener
     * methods; each callback only forwards to the matching private method here.
     */
    private void applySystemColors() {
        ColorUtils2.setSystemColor(getContext(), this.useSystemColor, new ColorUtils2.ColorChangeListener() {

            @Override
            public void setSystemColorRom13AndLess(float version) {
                VigourSeekbar.this.setSeekbarSystemColorRom13AndLess(version);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VigourSeekbar.this.setSeekbarSystemColorNightModeRom14(colors);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VigourSeekbar.this.setSeekbarSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setViewDefaultColor() {
                VigourSeekbar.this.applyDefaultColors();
            }
        });
    }

    /**
     * Applies colours in priority order for each part. Track: themed layer, then gradient colours
     * from setThumbColors-style setters, then a custom drawable, then the theme colour. Thumb:
     * explicit colours, then custom drawable, then theme colour. Label: explicit colour, then
     * theme colour. A theme colour of 0 leaves that part unchanged.
     */
    private void applyDefaultColors() {
        Drawable progressDrawable;
        Drawable thumbDrawable;
        if (this.isRom14 && (progressDrawable = this.progressLayer) != null) {
            setProgressDrawableInternal(progressDrawable);
        } else if (colorProgressSet) {
            // The gradient colours are only assigned by code outside this listing;
            // colorProgressSet is never set true here.
            setProgressDrawableInternal(SeekbarDrawableFactory.createSizedProgressDrawable(context, gradientStartColor, gradientCenterColor, gradientEndColor, minHeight));
        } else if (customProgressSet && (progressDrawable = customProgressDrawable) != null) {
            setProgressDrawableInternal(progressDrawable);
        } else {
            int systemColor = ColorUtils2.getThemeColor(context);
            if (systemColor != 0) {
                setProgressDrawableInternal(SeekbarDrawableFactory.createSizedProgressDrawable(this.context, this.context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), systemColor, this.context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), minHeight));
            }
        }
        if (colorThumbSet) {
            applyThumbColors(thumbEnableColor, thumbDisableColor);
        } else if (customThumbSet && (thumbDrawable = customThumb) != null) {
            setThumbInternal(thumbDrawable);
        } else {
            int systemColor2 = ColorUtils2.getThemeColor(context);
            if (systemColor2 != 0) {
                applyThumbColors(systemColor2, systemColor2);
            }
        }
        if (toastColorSet) {
            applyToastBackground(toastColorValue, false);
        } else {
            int systemColor3 = ColorUtils2.getThemeColor(context);
            if (systemColor3 != 0) {
                applyToastBackground(systemColor3, false);
            }
        }
    }

    /**
     * Uses fixed entries of the palette array passed by ColorUtils2 for thumb, track and label,
     * and lets ColorUtils2 decide whether the label needs dark text.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colors) {
        int systemColor = colors[1];
        applyThumbColors(systemColor, systemColor);
        applyProgressColors(colors[7], systemColor);
        applyToastBackground(systemColor, ColorUtils2.isDarkTextNeeded(colors));
    }

    private void setSeekbarSystemColorByDayModeRom14(int[] colors) {
        applyThumbColors(colors[2], colors[2]);
        applyProgressColors(colors[11], colors[2]);
        applyToastBackground(colors[2], false);
    }

    /**
     * Calls the base setter directly so internal recolouring does not flip customProgressSet the
     * way the public setProgressDrawable does.
     */
    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    /**
     * A system colour of -1 means none is available, so nothing is recoloured; otherwise thumb,
     * track progress and label share that colour over the bundled background colour.
     */
    private void setSeekbarSystemColorRom13AndLess(float version) {
        int systemColor = ColorUtils2.getSystemColor();
        if (systemColor == -1) {
            return;
        }
        int disableSystemColor = systemColor;
        applyThumbColors(systemColor, disableSystemColor);
        int normalSystemColor = context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        applyProgressColors(normalSystemColor, systemColor);
        applyToastBackground(systemColor, false);
    }

    /**
     * Updates progress without telling the ProgressListener, used for each frame of an animated
     * jump so the listener only hears the final value. Integer.MIN_VALUE keeps the thumb's current
     * top and bottom and only moves it horizontally.
     */
    private boolean setProgressInternal(int progress, boolean animate) {
        if (Build.VERSION.SDK_INT >= 24) {
            super.setProgress(progress, animate);
        } else {
            super.setProgress(progress);
        }
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Dims the track when disabled: with disabledAlpha 0.5, alpha becomes (int)(0.5*255)=127;
     * values of 1 or more leave the track alone. The thumb is invalidated only when its state
     * actually changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable trackDrawable = getProgressDrawable();
        if (trackDrawable != null && this.disabledAlpha < 1.0F) {
            trackDrawable.setAlpha(isEnabled() ? 255 : (int) (this.disabledAlpha * 255.0F));
        }
        Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            if (thumb.setState(state)) {
                invalidateDrawable(thumb);
            }
        }
    }

    /**
     * Forwards the touch hotspot so the thumb's ripple or state effects follow the finger.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable thumb = this.thumb;
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Skips any running state transition on the thumb as well as on the base drawables.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable d = this.thumb;
        if (d != null) {
            d.jumpToCurrentState();
        }
    }

    /**
     * 8 and 4 are View.GONE and View.INVISIBLE; the label is hidden so it does not float over a
     * hidden bar.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == 8 || visibility == 4) {
            hideToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            hideToast();
        }
    }

    /**
     * Cancels a pending auto-dismiss and closes the popup at once, regardless of touch state.
     */
    public void hideToast() {
        if (this.toastAutoDismiss && this.handler != null && this.dismissRunnable != null) {
            this.handler.removeCallbacks(this.dismissRunnable);
        }
        if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Switches the thumb to custom-drawable mode, clearing colour mode so applyDefaultColors will
     * reuse this drawable. thumbHeight is reset to the new intrinsic height, or 0 for null, which
     * also sets the drawn thumb width.
     */
    public void setThumb(Drawable thumb) {
        colorThumbSet = false;
        customThumbSet = true;
        customThumb = thumb;
        thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
        setThumbInternal(thumb);
    }

    public Drawable getThumb() {
        return this.thumb;
    }

    /**
     * Switches the track to custom-drawable mode so later default recolouring reuses this drawable
     * instead of generating one.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        colorProgressSet = false;
        customProgressSet = true;
        customProgressDrawable = drawable;
        setProgressDrawableInternal(drawable);
    }

    /**
     * Stores the caller's rectangles and merges them with the thumb area instead of replacing it.
     */
    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        exclusionRects = rects;
        updateSystemGestureExclusion();
    }

    /**
     * Without a thumb only the caller's list is passed on. Otherwise the thumb bounds are moved
     * into view coordinates, grown to at least min(view height, thumbExclusionMaxSize) in each
     * direction, and put first in the list. The same Rect and list objects are reused on every
     * call, so this runs on each thumb move without allocating. Exclusion rects exist only on API
     * 29 and later.
     */
    private void updateSystemGestureExclusion() {
        Drawable thumb = this.thumb;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                super.setSystemGestureExclusionRects(exclusionRects);
            }
            return;
        }
        thumbExclusionRects.clear();
        thumb.copyBounds(thumbBounds);
        thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        inflateToMinSize(thumbBounds, Math.min(getHeight(), thumbExclusionMaxSize));
        thumbExclusionRects.add(thumbBounds);
        thumbExclusionRects.addAll(exclusionRects);
        if (Build.VERSION.SDK_INT >= 29) {
            super.setSystemGestureExclusionRects(thumbExclusionRects);
        }
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    /**
     * Only stored and redrawn; the offset shifts gesture exclusion, hotspot bounds and the RTL
     * mask position, not the thumb bounds.
     */
    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Reports the platform SeekBar class so accessibility services treat this view as a seek bar.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    /**
     * Reapplies the label corner radius at once with the new setting.
     */
    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        updateToastRadius();
    }

    public void setToastListener(VProgressSeekbarCompat.ToastListener ToastListener) {
        this.toastListener = ToastListener;
    }

    /**
     * When false, updateToast returns at once, so no label is shown or moved.
     */
    public void setToastEnabled(boolean enabled) {
        this.toastEnabled = enabled;
    }

    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * Fills the label text: the listener supplies it when set, otherwise a percentage of getMax in
     * integer arithmetic, for example progress 30 with max 60 shows "50". toastReady becomes true
     * only when a text view exists.
     */
    private void setToastContent(int progress) {
        this.toastReady = false;
        if (this.toastTextView != null) {
            if (this.toastListener != null) {
                this.toastTextView.setText(this.toastListener.getToastText(progress));
            } else {
                int num = (progress * 100) / getMax();
                this.toastTextView.setText("" + num);
            }
            this.toastReady = true;
        }
    }

    /**
     * Records the colour for later, then applies it only when system colouring is not in effect
     * (off, disabled in ColorUtils2, or system colour -1), so an active system colour keeps
     * priority.
     */
    public void setToastColor(@ColorInt int color) {
        this.toastColorSet = true;
        this.toastColorValue = color;
        boolean isSystem = ColorUtils2.isSystemColorEnabled();
        int themeColor = ColorUtils2.getSystemColor();
        if (this.useSystemColor && isSystem && themeColor != -1) {
            return;
        }
        applyToastBackground(color, false);
    }

    public void setToastTextColor(@ColorInt int color) {
        // -1 is opaque white as an ARGB int and is ignored here, so white cannot be set through
        // this method.
        if (this.toastTextView != null && color != -1) {
            this.toastTextView.setTextColor(color);
        }
    }

    /**
     * Builds a new rectangular background each call. On the themed path the theme colour resource
     * replaces the passed colour; otherwise the passed colour is used and isNightMode forces black
     * text. Corner rounding comes from the outline clip reapplied at the end, not from this
     * drawable.
     */
    private void applyToastBackground(int color, boolean isNightMode) {
        if (this.toastTextView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(ResourceStringHelper.dp2Px(0));
            if (this.isRom14 && this.toastColor > 0) {
                gradientDrawable.setColor(ResourceStringHelper.getColor(context, toastColor));
                toastTextView.setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(color);
                toastTextView.setBackground(gradientDrawable);
                if (isNightMode) {
                    toastTextView.setTextColor(Color.parseColor("#000000"));
                }
            }
            updateToastRadius();
        }
    }

    /**
     * Radius per level: 0 gives 3dp, 2 gives 11dp, 3 gives 15dp, and any other level, including 1,
     * gives 8dp.
     */
    private void setToastRadius(int radiusLevel) {
        if (this.toastTextView != null && this.toastView != null) {
            switch (radiusLevel) {
                case 0:
                    clipViewCorners(this.toastView, ResourceStringHelper.dp2Px(3));
                    return;
                case 2:
                    clipViewCorners(this.toastView, ResourceStringHelper.dp2Px(11));
                    return;
                case 3:
                    clipViewCorners(this.toastView, ResourceStringHelper.dp2Px(15));
                    return;
                default:
                    clipViewCorners(this.toastView, ResourceStringHelper.dp2Px(8));
                    return;
            }
        }
    }

    /**
     * Stops scrolling parents from stealing the gesture once a drag starts.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * On the themed path the prebuilt layer is kept and the colours are ignored. Otherwise the
     * secondary track colour is the progress colour at 0.46 alpha, and the drawable is sized to
     * minHeight.
     */
    private void applyProgressColors(int firstColor, int secondaryColor) {
        if (this.isRom14 && this.progressLayer != null) {
            setProgressDrawableInternal(this.progressLayer);
            return;
        }
        int thirdColor = SeekbarDrawableFactory.withAlpha(secondaryColor, 0.46F);
        setProgressDrawableInternal(SeekbarDrawableFactory.createSizedProgressDrawable(this.context, firstColor, secondaryColor, thirdColor, this.minHeight));
    }

    /**
     * Builds a two-state thumb from the bundled enabled and disabled shapes tinted with the given
     * colours, unless the themed state-list thumb exists, which is reused unchanged.
     */
    private void applyThumbColors(@ColorInt int thumbEnableColor, @ColorInt int thumbDisableColor) {
        if (this.isRom14 && this.stateThumb != null) {
            setThumbInternal(this.stateThumb);
            return;
        }
        Drawable drawableEnable2 = SeekbarDrawableFactory.getTintedDrawable(this.context, R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5, "SEEKBAR_THUMB_ROM13_5", thumbEnableColor);
        Drawable drawableDisable2 = SeekbarDrawableFactory.getTintedDrawable(this.context, R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5, "SEEKBAR_THUMB_ROM13_5", thumbDisableColor);
        setThumbInternal(SeekbarDrawableFactory.createThumbDrawable(this.context, drawableEnable2, drawableDisable2));
    }

    /**
     * Switches the thumb to colour mode and stores both colours for applyDefaultColors; like
     * setToastColor it applies them now only when system colouring is not in effect.
     */
    public void setThumbColors(@ColorInt int thumbEnableColor, @ColorInt int thumbDisableColor) {
        this.customThumbSet = false;
        this.colorThumbSet = true;
        this.thumbEnableColor = thumbEnableColor;
        this.thumbDisableColor = thumbDisableColor;
        boolean isSystem = ColorUtils2.isSystemColorEnabled();
        int themeColor = ColorUtils2.getSystemColor();
        if (!this.useSystemColor || !isSystem || themeColor == -1) {
            applyThumbColors(thumbEnableColor, thumbDisableColor);
        }
    }

    /**
     * An orientation change drops the cached max-height mask so it is rebuilt for the new width.
     * Colours are reapplied because theme or night mode may have changed with the configuration,
     * and the thumb is laid out again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation != newConfig.orientation) {
            this.maxHeightBitmap = null;
            this.orientation = newConfig.orientation;
        }
        applySystemColors();
        layoutThumb(getWidth(), getHeight());
    }

    /**
     * Accepting the thumb lets its own invalidations redraw this view.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == this.thumb || super.verifyDrawable(who);
    }

    /**
     * Resolves the height range, loads timings and interpolators and builds the animators. Values
     * of -1 mean unset, so only non-positive heights are replaced by the dimension resources.
     * this.thumb must already be non-null because its intrinsic height seeds thumbHeight.
     */
    public void initAnimators() {
        this.orientation = getResources().getConfiguration().orientation;
        this.maxHeight = this.maxHeight > 0 ? this.maxHeight : this.context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        this.minHeight = this.minHeight > 0 ? this.minHeight : this.context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        this.currentHeight = this.minHeight;
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and later the minimum width is set to the track's minimum height.
            setMinWidth(this.minHeight);
        }
        // 1 is View.LAYER_TYPE_SOFTWARE; drawing goes into a software layer, which the DST_IN mask
        // in drawClippedProgress composites against.
        setLayerType(1, (Paint) null);
        this.strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        this.shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        this.translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        this.strengthenTime = this.context.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        this.shrinkTime = this.context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        this.translateTime = this.context.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // Both press animators run 0 to 1; the update listeners turn that fraction into heights
        // between minHeight and maxHeight.
        this.strengthenAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.shrinkAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.thumbHeight = this.thumb.getIntrinsicHeight();
        this.strengthenAnimator.setInterpolator(this.strengthenInterpolator);
        this.strengthenAnimator.setDuration(this.strengthenTime);
        this.shrinkAnimator.setInterpolator(this.shrinkInterpolator);
        this.shrinkAnimator.setDuration(this.shrinkTime);
        this.translateAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 100.0F});
        this.translateAnimator.setInterpolator(this.translateInterpolator);
        this.translateAnimator.setDuration(this.translateTime);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint is shared by both mask builders and the mask
        // drawing in drawClippedProgress.
        this.paint = new Paint(1);
    }

    /**
     * Cancels the pending dismiss and closes the popup before detaching so it does not stay on
     * screen or run against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (this.toastAutoDismiss) {
            this.handler.removeCallbacks(this.dismissRunnable);
        }
        if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Unless allowDispatchTouch is set, the parent is told not to intercept from ACTION_DOWN (0)
     * and allowed again at ACTION_UP (1), before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.allowDispatchTouch) {
            switch (event.getAction()) {
                case 0:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case 1:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setAllowDispatchTouchEvent(boolean allow) {
        this.allowDispatchTouch = allow;
    }

    /**
     * Enters drag mode: pressed state, redraw of the thumb area, start-tracking callback, an
     * immediate progress update from the event, then the parent is blocked from intercepting.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        Drawable thumb = this.thumb;
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        this.dragging = true;
        notifyStartTracking();
        updateProgressFromTouch(event, false);
        disallowParentIntercept();
    }

    /**
     * Runs the release animation unless the themed state-list thumb is in use, in which case only
     * the expanded flag changes. Duration scales with how far the bar is expanded: shrinkTime 300,
     * minHeight 4, maxHeight 12 and currentHeight 8 give 300*4/8 = 150ms. Track height returns to
     * minHeight and thumb height to its intrinsic height, each frame relaying out.
     */
    private void shrinkThumb() {
        this.expanded = false;
        boolean isUseGif = false;
        if (this.isRom14 && this.stateThumb != null) {
            isUseGif = true;
        }
        if (!isUseGif) {
            // Stops any expansion still running so both animators do not write currentHeight at
            // once.
            this.strengthenAnimator.cancel();
            this.startHeight = this.currentHeight;
            this.startThumbHeight = this.thumbHeight;
            this.shrinkAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            // Integer division; a bar already at minHeight gets a zero duration and settles on the
            // first frame.
            this.shrinkAnimator.setDuration((long) ((this.shrinkTime * (this.currentHeight - this.minHeight)) / (this.maxHeight - this.minHeight)));
            this.shrinkAnimator.start();
            this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    VigourSeekbar.this.currentHeight = (int) (((float) VigourSeekbar.this.startHeight) + (((float) (VigourSeekbar.this.minHeight - VigourSeekbar.this.startHeight)) * value));
                    VigourSeekbar.this.thumbHeight = (int) (((float) VigourSeekbar.this.startThumbHeight) + (((float) (VigourSeekbar.this.thumb.getIntrinsicHeight() - VigourSeekbar.this.startThumbHeight)) * value));
                    VigourSeekbar.this.layoutThumb(VigourSeekbar.this.getWidth(), VigourSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * Starts the press animation from 0 unless the themed thumb is used. Old update listeners are
     * removed first so repeated presses do not stack them. The track grows from minHeight to
     * maxHeight and the thumb from its intrinsic height to maxHeight; a restart begins again from
     * minHeight.
     */
    private void expandThumb() {
        this.expanded = true;
        boolean isUseGif = false;
        if (this.isRom14 && this.stateThumb != null) {
            isUseGif = true;
        }
        if (!isUseGif) {
            this.strengthenAnimator.removeAllUpdateListeners();
            this.strengthenAnimator.start();
            this.strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    VigourSeekbar.this.currentHeight = (int) (((float) VigourSeekbar.this.minHeight) + (((float) (VigourSeekbar.this.maxHeight - VigourSeekbar.this.minHeight)) * value));
                    VigourSeekbar.this.thumbHeight = (int) (((float) VigourSeekbar.this.thumb.getIntrinsicHeight()) + (((float) (VigourSeekbar.this.maxHeight - VigourSeekbar.this.thumb.getIntrinsicHeight())) * value));
                    VigourSeekbar.this.layoutThumb(VigourSeekbar.this.getWidth(), VigourSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * Converts the touch x into progress. Left to right with width 300, paddings 20 and 20:
     * available is 260, x=150 gives scale (150-20)/260 = 0.5, so range 0..100 gives progress 50
     * before offsets; x below 20 gives scale 0 and x above 280 keeps 1.0. notify false sets
     * progress at once, as while dragging; notify true is a tap that ends tracking, either at once
     * or after an animated jump.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean notify) {
        float x = event.getX();
        float y = event.getY();
        int width = getWidth();
        int available = (width - getPaddingLeft()) - getPaddingRight();
        float scale = 1.0F;
        float offset = 0.0F;
        // Mirrored layout flips the mapping: x beyond width minus left padding gives 0, x below
        // the left padding keeps scale 1.0, and x=150 in the example gives (260-150+20)/260 = 0.5.
        if (isRtl() && this.mirrorForRtl) {
            if (x > ((float) (width - getPaddingLeft()))) {
                scale = 0.0F;
            } else if (x >= ((float) getPaddingLeft())) {
                scale = ((((float) available) - x) + ((float) getPaddingLeft())) / ((float) available) + this.startOffset;
                offset = this.endOffset;
            }
        } else if (x < ((float) getPaddingLeft())) {
            scale = 0.0F;
        } else if (x <= ((float) (width - getPaddingRight()))) {
            scale = (x - ((float) getPaddingLeft())) / ((float) available) + this.startOffset;
            offset = this.endOffset;
        }
        // startOffset is added to the scale and endOffset to the progress, but only when x lies
        // inside the track; both default to 0.
        float progress = offset + (scale * ((float) (getMax() - getMinCompat())) + ((float) getMinCompat()));
        updateHotspot(x, y);
        // Drag frames pass fromUser true and never pass the started flag, so the listener only
        // fires when the rounded value actually changes.
        if (!notify) {
            setProgressAndNotify(Math.round(progress), true, false, false);
        } else if (!this.animateProgress) {
            setProgressAndNotify(Math.round(progress), true, false, false);
            notifyStopTracking();
        } else {
            // Animated tap: each frame sets progress silently and moves the label, whose text
            // stays on the target value; end or cancel commits the target with the started flag,
            // so the listener fires even if the value did not change, then ends tracking.
            float start = (float) getProgress();
            this.translateAnimator = ValueAnimator.ofFloat(new float[]{start, progress});
            this.translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    VigourSeekbar.this.setProgressInternal(Math.round(value), false);
                    VigourSeekbar.this.updateToast(Math.round(progress), Math.round(value));
                }
            });
            this.translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    VigourSeekbar.this.setProgressAndNotify(Math.round(progress), true, false, true);
                    VigourSeekbar.this.notifyStopTracking();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    VigourSeekbar.this.setProgressAndNotify(Math.round(progress), true, false, true);
                    VigourSeekbar.this.notifyStopTracking();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            updateToast(Math.round(progress), Math.round(start));
            if (this.translateAnimator != null) {
                this.translateAnimator.start();
            }
        }
    }

    /**
     * Convenience form that never forces the listener call.
     */
    public boolean setProgressNotify(int progress, boolean b, boolean notify) {
        return setProgressAndNotify(progress, b, notify, false);
    }

    /**
     * Sets progress and redraws. On API 24 and later, notify is passed as ProgressBar's animate
     * flag. The listener gets fromUser from b and fires only when the value changed or started is
     * true. The thumb is moved horizontally with its vertical bounds kept. Returns true in every
     * case.
     */
    public boolean setProgressAndNotify(int progress, boolean b, boolean notify, boolean started) {
        int oldValue = getProgress();
        if (Build.VERSION.SDK_INT >= 24) {
            super.setProgress(progress, notify);
        } else {
            super.setProgress(progress);
        }
        if (this.seekBarListener != null && (progress != oldValue || started)) {
            this.seekBarListener.onProgressChanged(this, progress, b);
        }
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        return true;
    }

    /**
     * Fraction of the range covered: min 0, max 100 and progress 25 give 0.25; an empty or
     * inverted range gives 0 instead of dividing by zero.
     */
    private float getScale() {
        int mMin = getMinCompat();
        int mMax = getMax() - mMin;
        return mMax > 0 ? (float) (((float) (getProgress() - mMin)) / ((float) mMax)) : 0.0F;
    }

    private void updateHotspot(float x, float y) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Places the track and thumb vertically inside the padded height using currentHeight as the
     * track height. When the thumb's intrinsic height is larger, the thumb is centred and the
     * track centred on it: available 40, thumb 24, track 4 put the thumb top at 8 and the track at
     * 18..22. Otherwise the track is centred and the thumb centred on it. Track bounds are
     * relative to the padded area, starting at x 0.
     */
    private void layoutThumb(final int width, final int height) {
        int available = (height - getPaddingTop()) - getPaddingBottom();
        Drawable mTrack = getCurrentDrawableCompat();
        Drawable mThumb = thumb;
        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        int trackHeight = currentHeight;
        if (thumbHeight > trackHeight) {
            int trackTop = (available - thumbHeight) / 2;
            int thumbTop2 = ((thumbHeight - trackHeight) / 2) + trackTop;
            if (mTrack != null) {
                mTrack.setBounds(0, thumbTop2, (width - getPaddingRight()) - getPaddingLeft(), thumbTop2 + trackHeight);
            }
            if (mThumb != null) {
                updateThumbBounds(width, mThumb, getScale(), trackTop);
                return;
            }
            return;
        }
        int trackTop2 = (available - trackHeight) / 2;
        int thumbTop = ((trackHeight - thumbHeight) / 2) + trackTop2;
        if (mTrack != null) {
            mTrack.setBounds(0, trackTop2, (width - getPaddingRight()) - getPaddingLeft(), trackTop2 + trackHeight);
        }
        if (mThumb != null) {
            updateThumbBounds(width, mThumb, getScale(), thumbTop);
        }
    }

    /**
     * Sets thumbPosition to the scaled track width rounded, for example 260*0.5 gives 130, and
     * uses it as the thumb's left edge, or scalWidth minus it when mirrored. The thumb is a square
     * of side thumbHeight; with a real offset its top is shifted so the animated height stays
     * centred on the intrinsic height, for example intrinsic 24 and thumbHeight 30 give top =
     * offset-3. Integer.MIN_VALUE keeps the existing top and bottom.
     */
    private void updateThumbBounds(int width, Drawable thumb, float scale, int offset) {
        int thumbHeight = this.thumbHeight;
        int scalWidth = (width - getPaddingLeft()) - getPaddingRight();
        this.thumbPosition = (int) ((((float) scalWidth) * scale) + 0.5f);
        int top;
        int bottom;
        if (Integer.MIN_VALUE == offset) {
            Rect bounds = thumb.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = offset + ((thumb.getIntrinsicHeight() - thumbHeight) / 2);
            bottom = top + thumbHeight;
        }
        int left;
        if (isRtl() && this.mirrorForRtl) {
            left = scalWidth - this.thumbPosition;
        } else {
            left = this.thumbPosition;
        }
        int right = thumbHeight + left;
        Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are moved from thumb coordinates into view coordinates using the left
            // padding minus thumbOffset and the top padding.
            int offsetX = getPaddingLeft() - this.thumbOffset;
            int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, offsetX + right, offsetY + bottom);
        }
        thumb.setBounds(left, top, right, bottom);
        updateSystemGestureExclusion();
    }

    /**
     * Only stores the value; the animator listeners read maxHeight on each frame, so the next
     * press uses it.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Also resets currentHeight so the track is drawn at the new resting height on the next
     * layout.
     */
    @Override
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        this.currentHeight = minHeight;
    }

    /**
     * Hook called from onDraw between the base drawing and the thumb.
     */
    void drawProgressLayer(Canvas canvas) {
        drawClippedProgress(canvas);
    }

    /**
     * Derives the intermediate heights and builds mask bitmaps of the padded width; for minHeight
     * 4 and maxHeight 12, midHeight is 8 and threeQuarterHeight is 10. Nothing is built while the
     * width or currentHeight is zero.
     */
    private void updateBitmaps() {
        final int canvasWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int canvasHeight = this.currentHeight;
        if (canvasWidth > 0 && canvasHeight > 0) {
            this.midHeight = (this.minHeight + this.maxHeight) / 2;
            this.threeQuarterHeight = (this.midHeight + this.maxHeight) / 2;
            if (this.maxHeight > 0) {
                this.maxHeightBitmap = createMaskBitmap(canvasWidth, this.maxHeight);
            }
            if (this.midHeight > 0) {
                this.midHeightBitmap = createMaskBitmap(canvasWidth, this.midHeight);
            }
            if (this.threeQuarterHeight > 0) {
                this.clipBitmap = createMaskBitmap(canvasWidth, this.threeQuarterHeight);
            }
        }
    }

    /**
     * Masks what is already drawn in the track area with a rounded rectangle of the current
     * height, using DST_IN so pixels outside the rounded shape are cleared. Runs only while the
     * track is taller than minHeight, that is while expanded or animating, and rebuilds the clip
     * bitmap each frame at the current height. The thumb is drawn after this, so it is not masked.
     */
    private void drawClippedProgress(Canvas canvas) {
        int maskWidth = ((getWidth() - getPaddingLeft()) - getPaddingRight()) + this.thumbOffset;
        int progressHeight = this.currentHeight;
        int progressTop = ((getHeight() - this.currentHeight) - 1) / 2;
        if (this.minHeight > 0 && progressHeight > this.minHeight && maskWidth > 0) {
            this.clipBitmap = createClipBitmap(maskWidth, progressHeight);
            if (getCurrentDrawableCompat() != null) {
                // Prefers the track's laid-out top over the computed centre, so the mask lines up
                // with the bounds layoutThumb set.
                progressTop = getCurrentDrawableCompat().getBounds().top;
            }
            // Flags 3 are ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, smoothing the mask edges.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (isRtl() && this.mirrorForRtl) {
                canvas.drawBitmap(this.clipBitmap, (float) (getPaddingLeft() - this.thumbOffset), (float) progressTop, this.paint);
            } else {
                canvas.drawBitmap(this.clipBitmap, (float) getPaddingLeft(), (float) progressTop, this.paint);
            }
            // Clears the transfer mode so later use of the shared paint draws normally.
            this.paint.setXfermode(null);
        }
    }

    /**
     * 1 is View.LAYOUT_DIRECTION_RTL.
     */
    public boolean isRtl() {
        if (getLayoutDirection() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Handles KeyEvent codes 21 and 69 (DPAD_LEFT, MINUS) as a decrease and 22, 70, 81
     * (DPAD_RIGHT, EQUALS, PLUS) as an increase of keyStep; other keys and a disabled bar go to
     * the base class. The step is inverted in right-to-left layouts, so with keyStep 1 the left
     * key adds 1 there.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        int progress = this.keyStep;
        switch (keyCode) {
            case 21:
                progress = -progress;
                break;
            case 22:
                break;
            case 69:
                progress = -progress;
                break;
            case 70:
            case 81:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        if (isRtl()) {
            progress = -progress;
        }
        if (setProgressAndNotify(getProgress() + progress, true, true, false)) {
            onKeyProgressChange();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook called after a key or accessibility step changed progress.
     */
    void onKeyProgressChange() {
    }

    void notifyStartTracking() {
        if (this.seekBarListener != null) {
            this.seekBarListener.onStartTrackingTouch(this);
        }
    }

    void notifyStopTracking() {
        if (this.seekBarListener != null) {
            this.seekBarListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Width is the track's intrinsic width clamped between the min and max width; height is the
     * larger of the thumb's intrinsic height and the clamped track height, so the thumb never gets
     * cut. Padding is added before resolving against the measure specs; without a track only
     * padding remains.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        Drawable mTrack = getCurrentDrawableCompat();
        int thumbHeight = this.thumb == null ? 0 : this.thumb.getIntrinsicHeight();
        if (mTrack != null) {
            width = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), mTrack.getIntrinsicWidth()));
            height = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), mTrack.getIntrinsicHeight())));
        }
        int width2 = width + (getPaddingLeft() + getPaddingRight());
        int height2 = height + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(ProgressBar.resolveSizeAndState(width2, widthMeasureSpec, 0), ProgressBar.resolveSizeAndState(height2, heightMeasureSpec, 0));
    }

    /**
     * Size changes re-place track and thumb and rebuild the masks for the new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumb(w, h);
        updateBitmaps();
    }

    /**
     * Grows the rectangle symmetrically until both sides reach minHeight, putting the extra odd
     * pixel on top or left: height 24 to 48 moves top up 12 and bottom down 12, height 43 to 48
     * moves top 3 and bottom 2. Larger rectangles are unchanged.
     */
    public void inflateToMinSize(Rect dirtyRect, int minHeight) {
        int diff = minHeight - dirtyRect.height();
        if (diff > 0) {
            int offside = (diff + 1) / 2;
            dirtyRect.top -= offside;
            dirtyRect.bottom += diff / 2;
        }
        int diff2 = minHeight - dirtyRect.width();
        if (diff2 > 0) {
            int offside2 = (diff2 + 1) / 2;
            dirtyRect.left -= offside2;
            dirtyRect.right += diff2 / 2;
        }
    }

    /**
     * Disabled bars consume nothing. Actions 0 to 3 are down, up, move and cancel; every handled
     * action returns true except when a scroll was handed to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case 0:
                this.touchActive = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int available2 = getWidth() - getPaddingLeft() - getPaddingRight();
                this.touchStartX = event.getX();
                this.touchStartY = event.getY();
                if (!isRtl() || !this.mirrorForRtl) {
                    // A press counts as on the thumb when it lies within thumbHeight of the
                    // thumb's stored position: left padding 20, position 130 and thumbHeight 24
                    // accept x from 126 to 174. Only then does the bar expand and the label appear
                    // at once.
                    if (Math.abs(this.touchStartX - ((float) getPaddingLeft()) - ((float) this.thumbPosition)) <= ((float) this.thumbHeight)) {
                        expandThumb();
                        updateToast(-1, -1);
                    }
                } else if (Math.abs(this.touchStartX - ((float) getPaddingRight()) - ((float) available2) + ((float) this.thumbPosition)) <= ((float) this.thumbHeight)) {
                    expandThumb();
                    updateToast(-1, -1);
                }
                break;
            // Up ends the gesture: a drag commits the final position and ends tracking; a tap
            // starts tracking and, if the press was on the thumb, sets progress at once and stops
            // tracking here, otherwise updateProgressFromTouch jumps there and stops tracking
            // itself. The bar then shrinks and the label timer restarts.
            case 1:
                this.dragX = -10000.0F;
                this.touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollCanceled) {
                    this.scrollCanceled = false;
                    return false;
                }
                if (this.dragging) {
                    updateProgressFromTouch(event, false);
                    this.dragging = false;
                    notifyStopTracking();
                    setPressed(false);
                } else {
                    this.dragging = true;
                    notifyStartTracking();
                    updateProgressFromTouch(event, !this.expanded);
                    this.dragging = false;
                    if (this.expanded) {
                        notifyStopTracking();
                    }
                }
                shrinkThumb();
                updateToast(-1, -1);
                invalidate();
                break;
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!this.dragging) {
                    float x = event.getX();
                    float y = event.getY();
                    // Before a drag, a vertical move past touch slop or above the view while not
                    // expanded gives the gesture back to the parent so it can scroll.
                    if ((Math.abs(y - this.touchStartY) > ((float) this.touchSlop) || y < 0.0F) && !this.expanded) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        this.scrollCanceled = true;
                        return false;
                    } else if (!this.scrollCanceled && Math.abs(x - this.touchStartX) > ((float) this.touchSlop)) {
                        if (!this.expanded) {
                            expandThumb();
                        }
                        updateToast(-1, -1);
                        startDrag(event);
                        break;
                    }
                } else {
                    // dragX lets the label follow the finger exactly instead of the rounded
                    // progress position.
                    this.dragX = event.getX();
                    updateProgressFromTouch(event, false);
                    updateToast(-1, -1);
                    break;
                }
                break;
            // Cancel ends any drag without changing progress, then shrinks the bar like an up
            // event.
            case 3:
                this.dragX = -10000.0F;
                this.touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollCanceled) {
                    this.scrollCanceled = false;
                    return false;
                }
                if (this.dragging) {
                    this.dragging = false;
                    notifyStopTracking();
                    setPressed(false);
                }
                shrinkThumb();
                updateToast(-1, -1);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Accessibility steps are allowed only for a determinate, enabled bar.
     */
    boolean canAdjustProgress() {
        return !isIndeterminate() && isEnabled();
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        // 8192 and 4096 are ACTION_SCROLL_BACKWARD and ACTION_SCROLL_FORWARD; a step past either
        // end is refused.
        if (getProgress() <= getMinCompat() && action == 8192) {
            return false;
        }
        if (getProgress() >= getMax() && action == 4096) {
            return false;
        }
        if ((action != 4096 && action != 8192) || !canAdjustProgress()) {
            return false;
        }
        // Each accessibility step is a twentieth of the range, at least 1: range 100 gives 5,
        // range 10 rounds 0.5 up to 1, range 5 rounds 0.25 to 0 and is raised to 1.
        int increment = Math.round(((float) (getMax() - getMinCompat())) / 20.0F);
        if (increment <= 0) {
            increment = 1;
        }
        if (action == 8192) {
            increment = -increment;
        }
        if (!setProgressAndNotify(getProgress() + increment, true, true, false)) {
            return false;
        }
        onKeyProgressChange();
        return true;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED, so the flag is true only while initialising
        // that event type.
        if (event.getEventType() == 32768) {
            this.accessibilityFocused = true;
        } else {
            this.accessibilityFocused = false;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Offers scroll backward only above the minimum and forward only below the maximum,
        // removing either action when at that end.
        super.onInitializeAccessibilityNodeInfo(info);
        if (isEnabled()) {
            int progress = getProgress();
            if (progress > getMinCompat()) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
            if (progress < getMax()) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
            if (progress >= getMax()) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
            if (progress <= getMinCompat()) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
        }
    }

    /**
     * Computes the label's horizontal anchor offset, then shows or moves the popup. During a drag
     * it uses dragX clamped to the padded track; otherwise it uses the progress fraction, for
     * example 0.5 of 260 plus padding 20 gives 150. Mirrored layouts give negative offsets, dragX
     * minus width or minus the distance plus the right padding. A progress of -1 means use the
     * current progress.
     */
    private void updateToast(int textProgress, int progress) {
        if (!this.toastEnabled) {
            return;
        }
        if (progress < 0) {
            progress = getProgress();
        }
        int width = getWidth();
        int scalWidth = (width - getPaddingLeft()) - getPaddingRight();
        int progressWidth = getMax() - getMinCompat();
        float percent1 = ((float) (progress - getMinCompat())) / ((float) progressWidth);
        int x;
        if (this.dragging && this.dragX != -10000.0F) {
            if (this.dragX <= ((float) getPaddingLeft())) {
                this.dragX = (float) getPaddingLeft();
            }
            if (this.dragX >= ((float) (width - getPaddingRight()))) {
                this.dragX = (float) (width - getPaddingRight());
            }
            if (isRtl() && this.mirrorForRtl) {
                x = -width + (int) this.dragX;
            } else {
                x = (int) this.dragX;
            }
        } else if (isRtl() && this.mirrorForRtl) {
            x = -(int) (percent1 * ((float) scalWidth)) - getPaddingRight();
        } else {
            x = (int) (percent1 * ((float) scalWidth)) + getPaddingLeft();
        }
        if (!isToastShowing()) {
            showToast(x, progress, textProgress);
        } else {
            updateToastPosition(x, progress, textProgress);
        }
    }

    /**
     * Centres the popup on x and lifts it so, with showAsDropDown measuring from the view's
     * bottom, the popup's bottom edge sits toastOffsetY above the view's vertical centre.
     * Measuring with unspecified specs gives the label its natural wrap-content size.
     */
    private void measureToastPosition(final int[] location, final int x) {
        this.toastView.measure(0, 0);
        location[0] = x - (this.toastView.getMeasuredWidth() / 2);
        location[1] = -((getHeight() / 2) + this.toastOffsetY + this.toastView.getMeasuredHeight());
    }

    /**
     * Same text and position work as showToast, but only repositions an already visible popup via
     * a posted update, and restarts the dismiss timer.
     */
    private void updateToastPosition(final int x, final int progress, int textProgress) {
        int showTimer = textProgress >= 0 ? textProgress : progress;
        setToastContent(showTimer);
        final int[] location = new int[2];
        measureToastPosition(location, x);
        if (this.toastReady) {
            if (isToastShowing()) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toastPopup.update(VigourSeekbar.this, location[0], location[1], -1, -1);
                    }
                });
                if (this.toastAutoDismiss) {
                    this.handler.removeCallbacks(this.dismissRunnable);
                    this.handler.postDelayed(this.dismissRunnable, this.toastDismissDelay);
                }
            }
        } else {
            dismissToast();
        }
    }

    /**
     * Order is fixed: base drawing first, then the rounded mask over it, then the thumb on top so
     * the mask never clips it.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        ViewLayerHelper.applyCanvasMode(canvas, 0);
        super.onDraw(canvas);
        drawProgressLayer(canvas);
        drawThumb(canvas);
    }

    /**
     * Shifts the canvas left by half the thumb height so the thumb's left bound, its stored
     * position, becomes its centre: position 130 and thumbHeight 24 draw it from 118 to 142 past
     * the left padding. The shift is undone afterwards.
     */
    void drawThumb(Canvas canvas) {
        if (this.thumb != null) {
            int saveToCount = canvas.save();
            canvas.translate((float) (getPaddingLeft() - (this.thumbHeight / 2)), (float) getPaddingTop());
            this.thumb.draw(canvas);
            canvas.restoreToCount(saveToCount);
        }
    }
}

/*
 * Draws one dot per page in a row or column and keeps the highlighted dot in step with a ViewPager
 * or ViewPager2. On attach it searches up through its ancestors for the pager ids and binds to the
 * pager it finds. Page callbacks and setCurrentPosition record the previous and selected index and
 * start the animation chosen by mAnimationType. The animators write shared color, radius and bound
 * fields and call invalidate; onDraw then picks a drawing routine for each dot from the touch,
 * page-change and animation-type flags. Touches on the pager are forwarded here, so a drag fades
 * colors toward the neighbouring dot, and a long press lets the finger jump between pages.
 */
package com.torviria.widget.pageindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Method;

import util.LayoutDirectionHelper;
import util.GlobalThemeUtils;
import util.LogUtils;
import util.ViewLayerHelper;
import util.ResourceStringHelper;
import util.RomVersionHelper;
import util.SystemPropertyHelper;

public class VPageIndicator extends View {
    /**
     * Duration in milliseconds of the fade-in of the long-press background.
     */
    private static final long FADE_ANIM_DURATION = 150L;
    private static final String TAG = "vpageindicator_4.0.0.4";
    /**
     * Static, so all instances share this one interpolator for the long-press background fade.
     */
    private static Interpolator sFadeInterpolator = new PathInterpolator(0.33f, 0.0f, 0.36f, 1.0f);
    /**
     * Static, so setFlingDistance on any instance changes the value every instance reports.
     */
    private static float sFlingDistance = 50.0f;
    /**
     * These defaults are static and refreshColors rewrites them, so one instance's refresh changes
     * the baseline that every other instance compares against.
     */
    private static int sDefaultSelectedColor = 0x99000000;
    private static int sDefaultUnselectedColor = 0x4c000000;
    private int mLongClickCorner;
    /**
     * mBackgroundColor with its alpha driven by mLongPressAnimator, drawn behind the dots while a
     * long press is held.
     */
    private int mLongPressBgColor;
    /**
     * Set by the delayed long-press runnable and cleared on UP or CANCEL. While set, MOVE jumps
     * pages instead of fading colors.
     */
    private boolean mLongPressing;
    private Runnable mLongPressRunnable;
    private static Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Static and reset to the default by every init, so setInterpolator on one instance affects
     * all instances until another instance is constructed.
     */
    private static Interpolator sInterpolator = DEFAULT_INTERPOLATOR;
    /**
     * Drawn instead of circles only when mApplyGlobalTheme is set.
     */
    private Bitmap mSelectedBitmap, mUnselectedBitmap;
    /**
     * Chosen per setCurrentPosition call. It picks the alpha holders and drawAlphaFadeDot, and the
     * fade animator's end listener clears it.
     */
    private boolean mAnimateWithFade;
    private Vibrator mVibrator;
    private ValueAnimator mLongPressAnimator;
    private int mBackgroundColor;
    /**
     * Selection at the moment the long press fired. doFollowFingerMove counts its step offsets
     * from this index.
     */
    private int mLongPressPosition;
    private int mOrientation = HORIZONTAL;
    private int mCount = 0;
    private int mRadius;
    private int mSelectedColor = sDefaultSelectedColor;
    private int mUnselectedColor = sDefaultUnselectedColor;
    private int mSelectedPosition = 0;
    private int mPreviousPosition = 0;
    /**
     * Resource ids from XML, or -1. bindViewPager overwrites them with the bound pager's id so a
     * later attach finds the same pager again.
     */
    private int mViewPagerId = -1;
    private int mViewPager2Id = -1;
    private int mCustomSelectedColorId = -1;
    private int mCustomUnselectedColorId = -1;
    private int mCustomLongClickBgColorId = -1;
    private int mThemeSelectedIconId = -1;
    private int mThemeUnselectedIconId = -1;
    private ViewPager mViewPager = null;
    private ViewPager2 mViewPager2 = null;
    private Paint mPaint = new Paint();
    private ValueAnimator mFadeAnimator = null;
    private int mIndicatorSpacing;
    /**
     * Animated colors of the selected and previous dot for the plain fade and the scale
     * animations.
     */
    private int mSelectedFadeColor = sDefaultSelectedColor;
    private int mPreviousFadeColor = sDefaultUnselectedColor;
    private ValueAnimator mScaleAnimator = null;
    private int mStrokeWidth = 1;
    private float mScaleFactor = DEFAULT_SCALE_FACTOR;
    /**
     * Animated radii of the previous and selected dot during the scale animation. They equal
     * mRadius at rest.
     */
    private int mUnselectedScaleRadius;
    private int mSelectedScaleRadius;
    private AnimatorSet mAnimatorSet = null;
    private int mAnimationDuration = 350;
    private int mAnimationType = ANIMATION_TYPE_FADE;
    /**
     * Main-axis extents of the rounded rectangle drawn by the sequence animation.
     */
    private int mStartBound = 0;
    private int mEndBound = 0;
    private boolean mMovingForward = false;
    private RectF mRect = new RectF();
    /**
     * Screen width in pixels. A drag across this full width gives full color progress in
     * doFollowViewPagerAnim.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Raw screen X values. mLastX is the gesture start, and mDiffX is the signed drag distance
     * from it.
     */
    private float mCurrentX = 0;
    private float mLastX = 0;
    private float mDiffX = 0;
    /**
     * Signed alpha(selected) minus alpha(unselected), computed in resetColors. With the defaults
     * it is 0x99 - 0x4c = 153 - 76 = 77.
     */
    private float mColorAlphaDelta = 0;
    /**
     * Neighbouring page the drag is heading to, or the page requested by a long-press jump.
     */
    private int mTargetPosition = mSelectedPosition;
    /**
     * Colors written by the drag fade and the alpha fade. drawFollowDot and drawAlphaFadeDot read
     * them, and createFadeHolder starts from them.
     */
    private int mFadeSelectedColor = sDefaultSelectedColor;
    private int mFadeUnselectedColor = sDefaultUnselectedColor;
    private boolean mIsTouching = false;
    /**
     * When set, a MOVE that arrives without a prior DOWN starts tracking and takes that MOVE's X
     * as the start point.
     */
    private boolean mAllowNoDownMoving = false;
    /**
     * Set when the selection really changed. createFadeHolder uses it to choose the end colors.
     */
    private boolean mIsPageChanging = false;
    /**
     * Set when the pager re-reports the page already selected. onDraw then draws the resting
     * highlight instead of animating.
     */
    private boolean mPositionUnchanged = false;
    /**
     * Dots are mirrored only when both flags hold: mFollowRtl comes from XML, and mIsRtl reflects
     * the current locale direction.
     */
    private boolean mFollowRtl = false;
    private boolean mIsRtl = false;
    private boolean mHapticEnabled = false;

    public VPageIndicator(Context context) {
        super(context);
        this.init(context, null);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Haptics need three things: a vibrator, the system property read here equal to "1", and the
     * system haptic-feedback setting nonzero (an unset setting counts as 1). It is called on every
     * long press, so a changed setting takes effect on the next press.
     */
    private void updateHapticEnabled() {
        // 关闭系统震动反馈开关后不执行震动反馈
        boolean supportLra = "1".equals(SystemPropertyHelper.get("persist.vivo.support.lra", "0"));
        if (mVibrator != null && supportLra) {
            boolean enabled = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
            if (!enabled) {
                mHapticEnabled = false;
            } else {
                mHapticEnabled = true;
            }
        } else {
            mHapticEnabled = false;
        }
    }

    /**
     * 0 selects the white-named color and drawable resources and 1 the black-named ones. Any other
     * value leaves the palette untouched in refreshColors.
     */
    private int mSelectedColorType = 0;

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    /**
     * Looks up the (int, long, int) method "vibratorPro" by reflection on the vibrator's runtime
     * class. getDeclaredMethod finds only methods declared on that exact class. If the lookup or
     * invoke fails, the exception is printed and nothing vibrates. mHapticEnabled is only true
     * when mVibrator is non-null.
     */
    private void vibrateReflect() {
        if (!mHapticEnabled) {
            return;
        }
        Class<?> vibratorClass = mVibrator.getClass();
        try {
            Method methodVibrate;
            methodVibrate = vibratorClass.getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
            if (methodVibrate != null) {
                methodVibrate.invoke(mVibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set in init when the global theme is on and the ROM version is at least 14. It swaps circles
     * for bitmaps and skips every page-change animation.
     */
    private boolean mApplyGlobalTheme = false;

    /**
     * Rebuilds the static defaults from resources for mSelectedColorType; in theme mode it also
     * reloads the bitmaps and the background color. Custom ids then override those values. The six
     * working colors receive the new defaults and the method returns true, unless all six already
     * match and no custom background id is set, in which case it returns false. Any color set by
     * setSelectedColor or setUnselectedColor that differs from the defaults is overwritten here.
     */
    public boolean refreshColors() {
        if (mSelectedColorType == 1) {
            sDefaultSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_black_rom13_0);
            sDefaultUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_black_rom13_0);
            if(mApplyGlobalTheme) {
                if(mThemeSelectedIconId!=-1 && mThemeUnselectedIconId!=-1)
                {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(mThemeSelectedIconId));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(mThemeUnselectedIconId));
                } else {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_selected));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_unselected));
                }
				mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
            }
        } else if (mSelectedColorType == 0) {
            sDefaultSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0);
            sDefaultUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0);
            if(mApplyGlobalTheme) {
                if(mThemeSelectedIconId!=-1 && mThemeUnselectedIconId!=-1)
                {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(mThemeSelectedIconId));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(mThemeUnselectedIconId));
                } else {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_selected));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_unselected));
                }
				mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
            }
        }
		// Both custom color ids are required; a single one is ignored.
		if(mCustomSelectedColorId!=-1 && mCustomUnselectedColorId!=-1)
		{
			sDefaultSelectedColor = getResources().getColor(mCustomSelectedColorId);
			sDefaultUnselectedColor = getResources().getColor(mCustomUnselectedColorId);
		}
		if(mCustomLongClickBgColorId!=-1)
		{
			mBackgroundColor = getResources().getColor(mCustomLongClickBgColorId);
		}
        // The early return skips only the copy into the working colors. The statics and the
        // background color have already been updated above.
        if(mSelectedColor == sDefaultSelectedColor && mUnselectedColor == sDefaultUnselectedColor && mSelectedFadeColor == sDefaultSelectedColor && mPreviousFadeColor == sDefaultUnselectedColor && mFadeSelectedColor == sDefaultSelectedColor && mFadeUnselectedColor == sDefaultUnselectedColor) {
			// With a custom background id the method reports a change even when the colors match,
			// so callers still redraw.
			if(mCustomLongClickBgColorId==-1) return false;
        }
		mSelectedColor = sDefaultSelectedColor;
		mUnselectedColor = sDefaultUnselectedColor;
		mSelectedFadeColor = sDefaultSelectedColor;
		mPreviousFadeColor = sDefaultUnselectedColor;
		mFadeSelectedColor = sDefaultSelectedColor;
		mFadeUnselectedColor = sDefaultUnselectedColor;
		return true;
    }

    /**
     * Built once. The alpha range 0..alpha(mBackgroundColor) is captured at creation, while each
     * frame reads the current mBackgroundColor. A later background change therefore alters the RGB
     * but not the target alpha.
     */
    private void initLongPressAnimator() {
        if (mLongPressAnimator == null) {
            mLongPressAnimator = new ValueAnimator();
            mLongPressAnimator.setDuration(FADE_ANIM_DURATION);
            mLongPressAnimator.setInterpolator(sFadeInterpolator);
            mLongPressAnimator.setIntValues(0, Color.alpha(mBackgroundColor));
            mLongPressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mLongPressBgColor = ColorUtils.setAlphaComponent(mBackgroundColor, (Integer)valueAnimator.getAnimatedValue());
                    invalidate();
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshColors()) {
                    LogUtils.info("onConfigurationChanged : " + Integer.toHexString(sDefaultSelectedColor) + " , " + Integer.toHexString(sDefaultUnselectedColor));
                    invalidate();
                }
                boolean isRtl = LayoutDirectionHelper.isRtl();
                if (mIsRtl != isRtl) {
                    LogUtils.info("onConfigurationChanged isRtl : " + mIsRtl + " to " + isRtl);
                    mIsRtl = isRtl;
                    invalidate();
                }
            }
        });
    }

    /**
     * The animator object is reused, but its value holders are rebuilt on every start. The start
     * and end colors depend on the current colors, on mIsPageChanging and on any drag-modified
     * fade colors.
     */
    private void initFadeAnimator() {
        if (mFadeAnimator == null) {
            mFadeAnimator = new ValueAnimator();
        }
        mFadeAnimator.setDuration(mAnimationDuration);
        mFadeAnimator.setInterpolator(sInterpolator);
        // The alpha holders run between the fixed unselected and selected colors. The fade holders
        // start from wherever the drag left the colors.
        if (mAnimateWithFade) {
            PropertyValuesHolder selectedColorFade = createAlphaHolder(FORWARD);
            PropertyValuesHolder previousColorFade = createAlphaHolder(REVERSE);
            mFadeAnimator.setValues(selectedColorFade, previousColorFade);
        } else {
            PropertyValuesHolder selectedColorFade = createFadeHolder(FORWARD);
            PropertyValuesHolder previousColorFade = createFadeHolder(REVERSE);
            mFadeAnimator.setValues(selectedColorFade, previousColorFade);
        }
        mFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    if (mAnimateWithFade) {
                        // If reading an animated value throws, the error is swallowed and the
                        // frame keeps the previous colors.
                        mFadeSelectedColor = (int) animation.getAnimatedValue(FADE_ALPHA_PROPERTY);
                        mFadeUnselectedColor = (int) animation.getAnimatedValue(FADE_REVERSE_ALPHA_PROPERTY);
                    } else {
                        mSelectedFadeColor = (int) animation.getAnimatedValue(FADE_PROPERTY);
                        mPreviousFadeColor = (int) animation.getAnimatedValue(FADE_REVERSE_PROPERTY);
                    }
                    invalidate();
                } catch (Throwable e) {
                }

            }
        });
        // Clearing the flag on end makes later fades use the fade holders and drawFadeDot again.
        mFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时将带有alpha的动画flag置为false
                if (mAnimateWithFade) {
                    mAnimateWithFade = false;
                }
            }
        });
    }

    /**
     * Returns both the working colors and the scale radii to their resting values.
     */
    private void resetIndicatorState() {
        resetColors();
        mUnselectedScaleRadius = mSelectedScaleRadius = mRadius;
    }

    /**
     * Built only once, so its colors, radii and scale factor are the values current at the first
     * scale animation. Later changes to colors, mScaleFactor or mIsPageChanging do not reach it.
     * Its duration is SCALE_ANIM_DURATION, not mAnimationDuration.
     */
    private void initScaleAnimator() {
        if (mScaleAnimator == null) {
            mScaleAnimator = new ValueAnimator();
            mScaleAnimator.setDuration(SCALE_ANIM_DURATION);
            mScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            PropertyValuesHolder selectedColorFade = createFadeHolder(FORWARD);
            PropertyValuesHolder previousColorFade = createFadeHolder(REVERSE);
            PropertyValuesHolder selectedRadiusAnim = createScaleHolder(FORWARD);
            PropertyValuesHolder previousRadiusAnim = createScaleHolder(REVERSE);
            mScaleAnimator.setValues(selectedColorFade, previousColorFade, selectedRadiusAnim, previousRadiusAnim);
            mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSelectedFadeColor = (int) animation.getAnimatedValue(FADE_PROPERTY);
                    mPreviousFadeColor = (int) animation.getAnimatedValue(FADE_REVERSE_PROPERTY);
                    mSelectedScaleRadius = (int) animation.getAnimatedValue(SCALE_PROPERTY);
                    mUnselectedScaleRadius = (int) animation.getAnimatedValue(SCALE_REVERSE_PROPERTY);
                    invalidate();
                }
            });
        }
    }

    /**
     * Builds a new two-step AnimatorSet on each call. The leading edge of a rounded bar first
     * stretches from the previous dot to the new one, then the trailing edge follows. Example,
     * horizontal with radius 4, stroke 0, spacing 8 and no padding: the previous dot is centred at
     * 4 and the new one at 20, so the bounds start at 0..8. The end bound then runs 8→24, and
     * after it the start bound runs 0→16.
     */
    private void initSequenceAnimator() {
        int radius = mRadius;
        // Each of the two steps runs for half the duration, so the pair together lasts about
        // mAnimationDuration.
        int animationDuration = mAnimationDuration >> 1;
        int diff = radius;
        int prevCoordinate = getCoordinate(mPreviousPosition);
        int selectedCoordinate = getCoordinate(mSelectedPosition);

        // The direction decides which bound leads; createFollowAnimator reads the same flag.
        mMovingForward = selectedCoordinate > prevCoordinate;

        mStartBound = prevCoordinate - diff;
        mEndBound = prevCoordinate + diff;

        int firstFrom;
        int firstTo;
        int secondFrom;
        int secondTo;

        if (mMovingForward) {
            firstFrom = mEndBound;
            firstTo = selectedCoordinate + diff;
            secondFrom = mStartBound;
            secondTo = selectedCoordinate - diff;
        } else {
            firstFrom = mStartBound;
            firstTo = selectedCoordinate - diff;
            secondFrom = mEndBound;
            secondTo = selectedCoordinate + diff;
        }
        ValueAnimator forwardAnimator = createFollowAnimator(firstFrom, firstTo, animationDuration, FORWARD);
        ValueAnimator reverseAnimator = createFollowAnimator(secondFrom, secondTo, animationDuration, REVERSE);
        // 将两个动画链接起来
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (mAnimatorSet != null && forwardAnimator != null && reverseAnimator != null) {
            mAnimatorSet.playSequentially(forwardAnimator, reverseAnimator);
        }
    }

    /**
     * @return 当前是否处于RTL布局中，且设置了跟随RTL
     */
    private boolean isRtlLayout() {
        return mIsRtl && mFollowRtl;
    }

    /**
     * @return 是否已经测量过
     */
    private boolean isMeasured() {
        return this.getMeasuredHeight() != 0 || this.getMeasuredWidth() != 0;
    }

    // position下标从0开始，因此position的范围从0到mCount-1之间
    private int clampPosition(int position) {
        // Negative input returns 0 and input above mCount - 1 returns mCount - 1. With mCount 0,
        // any non-negative position therefore becomes -1.
        if (position < 0) {
            return 0;
        }

        if (position > mCount - 1) {
            return mCount - 1;
        }
        return position;
    }

    /**
     * 初始化变量
     *
     * @param context 构造函数的context
     * @param attrs   构造函数的 AttributeSet
     */
    private void init(Context context, AttributeSet attrs) {
        // Order matters here. The color and icon ids and the default mBackgroundColor must be set
        // before refreshColors so the custom ids can override them. refreshColors must run before
        // resetIndicatorState so the fade colors copy the final colors.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicator);

        mOrientation = typedArray.getInt(R.styleable.VPageIndicator_indicatorOrientation, HORIZONTAL);
        mViewPagerId = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager, -1);
        mViewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager2, -1);
        mSelectedPosition = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelect, 0);
        mCount = typedArray.getInt(R.styleable.VPageIndicator_indicatorCount, 0);
        mRadius = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorRadius, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_radius_rom13_0));
        mIndicatorSpacing = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorSpacing, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_spacing_rom13_0));
        mFollowRtl = typedArray.getBoolean(R.styleable.VPageIndicator_followRtl, false);
        mStrokeWidth = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorStrokeWidth, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_stroke_width_rom13_0));
        mScaleFactor = typedArray.getFloat(R.styleable.VPageIndicator_indicatorScaleFactor, DEFAULT_SCALE_FACTOR);
        int indicatorPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingStartEnd, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_start_end_rom14_0));
        int indicatorPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingTopBottom, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_top_bottom_rom14_0));
        // Applied after the super constructor, so these attribute paddings replace any padding set
        // through the standard padding attributes.
        setPadding(indicatorPaddingStartEnd, indicatorPaddingTopBottom, indicatorPaddingStartEnd, indicatorPaddingTopBottom);
        mApplyGlobalTheme = GlobalThemeUtils.isGlobalThemeEnabled(context) && RomVersionHelper.getRomVersion(context) >= 14.0f;
        mLongClickCorner = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorLongClickCorner, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_corner_rom14_0));

        // The scale radii start at full size, so no dot looks shrunk before the first animation.
        mUnselectedScaleRadius = mSelectedScaleRadius = mRadius;
        mSelectedColorType = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelectedColorType,0);
		mCustomSelectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customSelectedColor, -1);
		mCustomUnselectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customUnselectedColor, -1);
		mCustomLongClickBgColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customLongClickBgColor, -1);
        mThemeSelectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeSelectedIcon, -1);
        mThemeUnselectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeUnselectedIcon, -1);
        mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
		refreshColors();
        ViewLayerHelper.setLayerType(this, 0);
        mAnimationDuration = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationDuration, 350);
        mAnimationType = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationType, ANIMATION_TYPE_FADE);
        sInterpolator = DEFAULT_INTERPOLATOR;
        typedArray.recycle();

        resetIndicatorState();

        this.mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
        setNightMode(false);
		// Being clickable makes super.onTouchEvent consume DOWN, so this view keeps receiving
		// MOVE, UP and the long-press timing for the same gesture.
		setClickable(true);
		// Screen readers hear a one-based "page X of Y" description. The click action is removed
		// and the node marked not clickable, although the view itself is clickable for touch
		// handling.
		ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setContentDescription(ResourceStringHelper.getFormattedString(context, R.string.torviria_page_indicator_accessibility_click, getSelectedPosition() + 1, getCount()));
				info.setClickable(false);
				info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
			}
		});
        mIsRtl = LayoutDirectionHelper.isRtl();
        LogUtils.debug(TAG, "initAttributeSet, mOrientation = " + mOrientation +
                ", mViewPagerId = " + mViewPagerId +
                ", mViewPagerId2 = " + mViewPager2Id +
                ", mSelectedPosition = " + mSelectedPosition +
                ", mCount = " + mCount +
                ", isFollowRtl = " + isRtlLayout() +
                ", mRadius = " + mRadius +
                ", mIndicatorSpacing = " + mIndicatorSpacing +
                ", mStrokeWidth = " + mStrokeWidth +
                ", mScaleFactor = " + mScaleFactor +
                ", mSelectedColor = " + Integer.toHexString(mSelectedColor) +
                ", mUnselectedColor = " + Integer.toHexString(mUnselectedColor) +
                ", mAnimationDuration = " + mAnimationDuration +
                ", mAnimationType = " + mAnimationType +
                ", mScreenWidth = " + mScreenWidth +
                ", mScreenHeight = " + mScreenHeight +
                ", mIndicatorLongClickCorner = " + mLongClickCorner +
                ", indicatorPaddingStartEnd = " + indicatorPaddingStartEnd +
                ", indicatorPaddingTopBottom = " + indicatorPaddingTopBottom +
                ", isApplyGlobalTheme = " + mApplyGlobalTheme+
                ", defaultSelectedBitmap = " + mSelectedBitmap+
                ", defaultUnselectedBitmap = " + mUnselectedBitmap+
                ", mThemeSelectedIcon = " + mThemeSelectedIconId+
                ", mThemeUnselectedIcon = " + mThemeUnselectedIconId);
        // Looking up a system service by class needs API 23. Below that mVibrator stays null, and
        // updateHapticEnabled keeps haptics off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
    }

    /**
     * @return 根据布局方向返回主轴上的坐标
     */
    private int getCoordinate(int position) {
        return mOrientation == HORIZONTAL ? getCenterX(position) : getCenterY(position);
    }

    /**
     * 查找 ViewGroup 的 指定 viewPager Child 并绑定
     *
     * @param view viewPager 上层 ViewGroup
     */
    private void findAndBindPager(ViewParent view) {
        // Each ancestor's whole subtree is searched for both ids, moving one level up only when
        // neither pager type was found. Both a ViewPager and a ViewPager2 may be bound at once.
        // The climb stops at the first ancestor that is not a ViewGroup.
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                ViewPager viewPager = (ViewPager) findViewPagerInGroup(viewGroup, mViewPagerId, false);
                ViewPager2 viewPager2 = (ViewPager2) findViewPagerInGroup(viewGroup, mViewPager2Id, true);
                if (viewPager != null) {
                    bindViewPager(viewPager, false);
                }
                if (viewPager2 != null) {
                    bindViewPager(viewPager2, true);
                }
                if (viewPager == null && viewPager2 == null) {
                    findAndBindPager(view.getParent());
                }
            }
        }
    }

    /**
     * @param position 需要计算xy坐标的item index
     * @return 该item的 x坐标
     */
    private int getCenterX(int position) {
        // On the cross axis the dot center lies mRadius from the padding edge. On the main axis it
        // comes from getLinePosition.
        int x = mOrientation == HORIZONTAL ?
                getLinePosition(position) : getVerticalPos();
        return x + getPaddingLeft();
    }

    /**
     * @param position 需要计算xy坐标的item index
     * @return 该item的 y坐标
     */
    private int getCenterY(int position) {
        int y = mOrientation == HORIZONTAL ?
                getVerticalPos() : getLinePosition(position);
        return y + getPaddingTop();
    }

    /**
     * findViewById also matches the group itself and any descendant. A view with the id but of the
     * other pager type yields null.
     */
    private ViewGroup findViewPagerInGroup(ViewGroup viewGroup, int viewPagerId, boolean isViewPager2) {
        if (viewGroup.getChildCount() > 0) {
            View viewPager = viewGroup.findViewById(viewPagerId);
            if (viewPager != null) {
                if (isViewPager2 && viewPager instanceof ViewPager2) {
                    return (ViewPager2) viewPager;
                }
                if (!isViewPager2 && viewPager instanceof ViewPager) {
                    return (ViewPager) viewPager;
                }
            }
        }
        return null;
    }

    /**
     * @param position 图标索引
     * @return 根据index计算图标在主轴上的位置
     */
    private int getLinePosition(int position) {
        // Each dot takes radius + stroke/2 on each side, and spacing separates neighbours.
        // Example, radius 4, stroke 2, spacing 8: dot 0 is centred at 5 and dot 1 at 5 + 13 + 5 =
        // 23. Under RTL the index is mirrored first, so with 3 dots index 0 is drawn in slot 2.
        int pos = position;
        if (isRtlLayout() && pos <= (mCount - 1)) {
            pos = mCount - 1 - pos;
        }
        int linePosition = 0;
        for (int i = 0; i < mCount; i++) {
            linePosition += (mRadius + mStrokeWidth / 2);
            if (pos == i) {
                // An index that matches no slot falls out of the loop and gets the position one
                // full step past the last dot.
                return linePosition;
            }
            linePosition += (mRadius + mIndicatorSpacing + mStrokeWidth / 2);
        }
        return linePosition;
    }

    /**
     * 交叉轴即根据布局方向 对应的 非滑动方向
     *
     * @return 交叉轴上居中的位置
     */
    private int getVerticalPos() {
        // The cross-axis center sits at the radius. onMeasure gives the cross axis 2 * radius plus
        // padding, so the dots are centred.
        return mRadius;
    }

    private void onPageSelect(int position) {
        // Before the first measure, a selection reported by the pager is dropped and
        // mSelectedPosition keeps its old value.
        if (isMeasured()) {
            LogUtils.debug(TAG, "onPageSelect, position = " + position);
            setPositionForViewPager(position);
        }
    }

    /**
     * FORWARD marks the holder or animator for the newly selected dot and the leading bar edge;
     * REVERSE marks the previous dot and the trailing edge.
     */
    private static final boolean FORWARD = false;
    private static final boolean REVERSE = true;
    private static final long SCALE_ANIM_DURATION = 350L;
    private static final float DEFAULT_SCALE_FACTOR = 0.7f;
    /**
     * Keys that tie each PropertyValuesHolder to the getAnimatedValue calls in the update
     * listeners.
     */
    private static final String FADE_PROPERTY = "FADE";
    private static final String FADE_ALPHA_PROPERTY = FADE_PROPERTY + "_ALPHA";
    private static final String FADE_REVERSE_PROPERTY = FADE_PROPERTY + "_REVERSE";
    private static final String FADE_REVERSE_ALPHA_PROPERTY = FADE_REVERSE_PROPERTY + "_ALPHA";
    private static final String SCALE_PROPERTY = "SCALE";
    private static final String SCALE_REVERSE_PROPERTY = SCALE_PROPERTY + "_REVERSE";
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    /**
     * These values are what the animation-type attribute and setAnimationType accept: 0 to 3.
     */
    private static final int ANIMATION_TYPE_NONE = 0;
    private static final int ANIMATION_TYPE_FADE = ANIMATION_TYPE_NONE + 1;
    private static final int ANIMATION_TYPE_SCALE = ANIMATION_TYPE_FADE + 1;
    private static final int ANIMATION_TYPE_SEQ = ANIMATION_TYPE_SCALE + 1;

    /**
     * 根据动画类型开始切换页码的动画
     */
    private void startAnimation() {
        // In theme mode the dots are bitmaps with no transition, so the view just redraws with the
        // new selection.
        if(mApplyGlobalTheme) {
            invalidate();
            return;
        }
        switch (mAnimationType) {
            case ANIMATION_TYPE_NONE:
                startNoAnimation();
                break;
            case ANIMATION_TYPE_FADE:
                startFadeAnimation();
                break;
            case ANIMATION_TYPE_SCALE:
                startScaleAnimation();
                break;
            case ANIMATION_TYPE_SEQ:
                startSequenceAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * A running fade is ended before the restart, so its values jump to the end state and the end
     * listener runs before the new run.
     */
    private void startFadeAnimation() {
        initFadeAnimator();
        if (mFadeAnimator != null) {
            if (mFadeAnimator.isRunning()) {
                mFadeAnimator.end();
            }
            mFadeAnimator.start();
        }
    }

    /**
     * Makes the running animation jump to its end values. updateState calls it when the pager or
     * adapter is rebound.
     */
    private void endAnimation() {
        switch (mAnimationType) {
            case ANIMATION_TYPE_NONE:
                endNoAnimation();
                break;
            case ANIMATION_TYPE_FADE:
                endFadeAnimation();
                break;
            case ANIMATION_TYPE_SCALE:
                endScaleAnimation();
                break;
            case ANIMATION_TYPE_SEQ:
                endSequenceAnimation();
                break;
            default:
                break;
        }
    }

    private void startNoAnimation() {
        invalidate();
    }

    /**
     * The animator is reused, and start restarts it from its first value.
     */
    private void startScaleAnimation() {
        initScaleAnimator();
        if (mScaleAnimator != null) {
            mScaleAnimator.start();
        }
    }

    private void startSequenceAnimation() {
        initSequenceAnimator();
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void endFadeAnimation() {
        if (mFadeAnimator != null) {
            mFadeAnimator.end();
        }
    }

    private void endNoAnimation() {

    }

    /**
     * @param selectedPosition 选中页码
     *                         VP底层回调页码到这里
     */
    private void setPositionForViewPager(int selectedPosition) {
        // Unlike setCurrentPosition, there is no clamping and mAnimateWithFade is left as it is. A
        // repeat of the current page sets mPositionUnchanged, which onDraw uses to redraw the
        // resting highlight.
        if (mSelectedPosition != selectedPosition) {
            mPreviousPosition = mSelectedPosition;
            mSelectedPosition = selectedPosition;
            mIsPageChanging = true;
            mPositionUnchanged = false;
            startAnimation();
        } else {
            mPositionUnchanged = true;
            mIsPageChanging = false;
        }
    }

    private void endScaleAnimation() {
        if (mScaleAnimator != null) {
            mScaleAnimator.end();
        }
    }

    private void endSequenceAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    /**
     * 判断手势坐标是否在VPageIndicator的可见区域内
     * @param event
     * @return boolean
     */
    private boolean isTouchInside(MotionEvent event) {
        // True when the raw touch point lies within the part of this view that
        // getGlobalVisibleRect reports as visible. Clipped parts do not count.
        int[] l = new int[2];
        this.getLocationInWindow(l);
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);

        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            return true;
        }

        return false;
    }

    //重置颜色，Fade颜色用来动画
    private void resetColors() {
        mSelectedFadeColor = mSelectedColor;
        mPreviousFadeColor = mUnselectedColor;
        mFadeSelectedColor = mSelectedColor;
        mFadeUnselectedColor = mUnselectedColor;
        mColorAlphaDelta = Color.alpha(mSelectedColor) - Color.alpha(mUnselectedColor);
    }

    /**
     * When the pager or its adapter is missing, the position becomes 0 and mCount is kept. Setting
     * the previous position equal to the selected one means no dot is drawn as the previous page.
     */
    private void updateState(boolean isVp2) {
        int pos = 0;
        if (isVp2) {
            if (mViewPager2 != null && mViewPager2.getAdapter() != null) {
                pos = mViewPager2.getCurrentItem();
                mCount = mViewPager2.getAdapter().getItemCount();
            }
        } else {
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                pos = mViewPager.getCurrentItem();
                mCount = mViewPager.getAdapter().getCount();
            }
        }

        mSelectedPosition = pos;
        mPreviousPosition = mSelectedPosition;

        endAnimation();

        LogUtils.debug(TAG, "updateState, selectedPos = " + pos + ", mCount = " + mCount);

        // The page count may have changed, so the size is measured again and not just redrawn.
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findAndBindPager(getParent());
    }

    /**
     * Example, horizontal with 3 dots, radius 4, stroke 1 and spacing 8: length = 3 * (8 + 2) + 2
     * * 8 = 46, so the desired size is 46 x 8 plus padding. With no pages only the padding
     * remains.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 主轴长度为 mCount * 直径 + mStrokeWidth带来的个数*2的增加 + mIndicatorSpacing带来的(个数-1)增加
        if (mCount > 0) {
            int length = mCount * (mRadius * 2 + mStrokeWidth * 2) + (mCount - 1) * mIndicatorSpacing;
            if (mOrientation == HORIZONTAL) {
                width = length;
                height = mRadius * 2;
            } else {
                width = mRadius * 2;
                height = length;
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED uses the
        // desired size.
        widthSize = widthMode == MeasureSpec.EXACTLY ? widthSize : widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize) : width;
        heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : heightMode == MeasureSpec.AT_MOST ? Math.min(height, heightSize) : height;

        setMeasuredDimension(Math.max(widthSize, 0), Math.max(heightSize, 0));
    }

    /**
     * The long-press background is painted first so the dots sit on top of it. In theme mode only
     * the bitmaps follow.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);

        // The rounded background appears only for the fade type, and only while the finger is
        // still down.
        if (mIsTouching && mLongPressing && mAnimationType == ANIMATION_TYPE_FADE) {
            mPaint.setColor(mLongPressBgColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mLongClickCorner, mLongClickCorner, mPaint);
        }
        int i = 0;
        if(mApplyGlobalTheme) {
            for (i = 0; i < mCount; i++) {
                drawBitmapIndicator(canvas, i);
            }
            return;
        }
        for (i = 0; i < mCount; i++) {
            if (!mIsTouching) {
                // During a page change only the selected and previous dots animate; every other
                // dot is drawn at rest.
                if (((i == mSelectedPosition) || (i == mPreviousPosition)) && !mPositionUnchanged) {
                    //改变页面
                    switch (mAnimationType) {
                        case ANIMATION_TYPE_FADE:
                            //如果是 animateWithFade，以 alpha 为动画渐变属性
                            if (mAnimateWithFade) {
                                drawAlphaFadeDot(canvas, i);
                            } else {
                                drawFadeDot(canvas, i);
                            }
                            break;
                        case ANIMATION_TYPE_SCALE:
                            drawScaleFadeDot(canvas, i);
                            break;
                        case ANIMATION_TYPE_SEQ:
                            drawRoundRectDot(canvas, i);
                            break;
                        case ANIMATION_TYPE_NONE:
                            drawScaleDot(canvas, i);
                            break;
                        default:
                            break;
                    }
                } else {
                    // After the pager re-reports the same page, the selected dot and the abandoned
                    // drag target return to their resting colors.
                    if ((i == mSelectedPosition || i == mTargetPosition) && mPositionUnchanged) {
                        //目标位置与实际位置相等
                        switch (mAnimationType) {
                            case ANIMATION_TYPE_FADE:
                                drawHighlightDot(canvas, i);
                                break;
                            default:
                                drawScaleDot(canvas, i);
                                break;
                        }
                    } else {
                        drawScaleDot(canvas, i);
                    }
                }
            } else {
                //按着VPageIndicator
                if (i == mSelectedPosition || i == mTargetPosition) {
                    //实际位置或目标位置
                    switch (mAnimationType) {
                        case ANIMATION_TYPE_FADE:
                            //如果是边拖滑边改变指示器颜色以达到渐变的目的
                            drawFollowDot(canvas, i);
                            break;
                        default:
                            drawScaleDot(canvas, i);
                            break;
                    }
                } else {
                    drawScaleDot(canvas, i);
                }
            }
        }
    }

    private void drawDot(Canvas canvas, int position, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), mRadius, mPaint);
    }

    /**
     * Called only for the selected and previous dots. Any other index would keep the plain
     * selected color.
     */
    private void drawFadeDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (position == mSelectedPosition) {
            color = mSelectedFadeColor;
        } else if (position == mPreviousPosition) {
            color = mPreviousFadeColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * During a long press the alpha fade is skipped and the dot shows the solid selected color.
     */
    private void drawAlphaFadeDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (!mLongPressing) {
            if (position == mSelectedPosition) {
                color = mFadeSelectedColor;
            } else if (position == mPreviousPosition) {
                color = mFadeUnselectedColor;
            }
        }
        drawDot(canvas, position, color);
    }

    /**
     * The selected dot takes the fading-out color and the target the fading-in one. If the two are
     * the same index, the selected branch wins.
     */
    private void drawFollowDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (!mLongPressing) {
            if (position == mSelectedPosition) {
                color = mFadeUnselectedColor;
            } else if (position == mTargetPosition) {
                color = mFadeSelectedColor;
            }
        }
        drawDot(canvas, position, color);
    }

    /**
     * The selected dot keeps the selected color, and a target that differs from it returns to the
     * unselected color.
     */
    private void drawHighlightDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (position != mSelectedPosition && position == mTargetPosition) {
            color = mUnselectedColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * Example: radius 10 with factor 0.7 gives 7 for a dot that is neither selected nor previous.
     * Only the scale type shrinks dots.
     */
    private void drawScaleDot(Canvas canvas, int position) {
        // 缩放动画类型下，非选中点按比例缩小
        int radius = mRadius;
        if (mAnimationType == ANIMATION_TYPE_SCALE && position != mSelectedPosition && position != mPreviousPosition) {
            radius = (int) ((float) radius * mScaleFactor);
        }
        mPaint.setColor(position == mSelectedPosition ? mSelectedColor : mUnselectedColor);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, mPaint);
    }

    /**
     * Dots other than selected and previous keep the full radius with the selected color, but
     * onDraw calls this only for those two.
     */
    private void drawScaleFadeDot(Canvas canvas, int position) {
        int radius = mRadius;
        int color = mSelectedColor;
        if (position == mSelectedPosition) {
            radius = mSelectedScaleRadius;
            color = mSelectedFadeColor;
        } else if (position == mPreviousPosition) {
            radius = mUnselectedScaleRadius;
            color = mPreviousFadeColor;
        }
        mPaint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, mPaint);
    }

    /**
     * The unselected circle is drawn first and the bar in the selected color over it. A corner
     * radius equal to mRadius makes both bar ends semicircles. The cross-axis position comes from
     * this dot's own center.
     */
    private void drawRoundRectDot(Canvas canvas, int position) {
        int y = getCenterY(position);
        int x = getCenterX(position);
        if (mOrientation == HORIZONTAL) {
            mRect.left = mStartBound;
            mRect.right = mEndBound;
            mRect.top = y - mRadius;
            mRect.bottom = y + mRadius;
        } else {
            mRect.left = x - mRadius;
            mRect.right = x + mRadius;
            mRect.top = mStartBound;
            mRect.bottom = mEndBound;
        }
        mPaint.setColor(mUnselectedColor);
        canvas.drawCircle(x, y, mRadius, mPaint);
        mPaint.setColor(mSelectedColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    /**
     * Receives this view's own events and also the pager's events forwarded by mTouchListener.
     * Only raw X is tracked, whatever the orientation, so coordinates from both sources compare
     * directly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        mCurrentX = event.getRawX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A plain drag fades colors, while a drag after a long press moves the selection
                // dot by dot.
                if (!mLongPressing) {
                    if (mAllowNoDownMoving && !mIsTouching) {
                        LogUtils.debug(TAG, " mLastX  : " + mLastX + " , mCurrentX : " + mCurrentX);
                        mLastX = mCurrentX;
                        mIsTouching = true;
                    }
                    //不执行长按力反馈，则执行子控件跟手移动
                    doFollowViewPagerAnim();
                } else {
                    //执行长按力反馈，则执行点跟手移动
                    doFollowFingerMove();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug(TAG, " ACTION_DOWN :  , event : " + event);
                mLastX = mCurrentX;
                mIsTouching = true;
                // Long press needs ROM version 14 or later and long-clickability, which
                // bindViewPager sets on those versions.
                if (RomVersionHelper.getRomVersion(getContext()) >= 14.0f) {
                    //如果开启长按并且当前按下的手指是点击区域，并且长按时间结束，执行长按效果
                    if (isLongClickable()) {
                        // The long press fires after the platform long-press timeout, and only if
                        // the DOWN point lies in the visible area. The DOWN is copied, because the
                        // event itself is recycled once dispatched; UP and CANCEL remove the check.
                        final MotionEvent downEvent = MotionEvent.obtain(event);
                        mLongPressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (isTouchInside(downEvent)) {
                                    mLongPressing = true;
                                    // The drag offsets in doFollowFingerMove are counted from the
                                    // selection at this moment.
                                    mLongPressPosition = mSelectedPosition;
                                    initLongPressAnimator();
                                    if (mLongPressAnimator != null) {
                                        if (mLongPressAnimator.isRunning()) {
                                            mLongPressAnimator.cancel();
                                        }

                                        mLongPressAnimator.start();
                                    }
                                    // The haptic state is read again right before vibrating, so
                                    // settings changes take effect.
                                    updateHapticEnabled();
                                    vibrateReflect();
                                }
                            }
                        };
                        postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            //手指抬起与‘取消’操作都需要对Control的位置复位
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.debug(TAG, " ACTION_UP or ACTION_CANCEL :  , event : " + event);
                // Removing the pending runnable stops a long press from firing after the finger is
                // lifted. Cancelling the background animator leaves its last color, which is drawn
                // only while touching and long pressing.
                removeCallbacks(mLongPressRunnable);
                if (mLongPressing) {
                    mLongPressing = false;
                }
                if (mLongPressAnimator != null && mLongPressAnimator.isRunning()) {
                    mLongPressAnimator.cancel();
                }
                mIsTouching = false;
                invalidate();
                break;
            default:
                break;
        }
        // Because the view is clickable, super consumes the events. For events forwarded from the
        // pager, the return value is ignored because the listener returns false.
        return super.onTouchEvent(event);
    }

    /**
     * Progress is |drag| / screen width, capped at 1. Example with width 1080, a 540 px drag and
     * delta 77: progress 0.5, alphaDiff 38. The selected dot fades to alpha 153 - 38 = 115 and the
     * target rises to 76 + 38 = 114, both using the RGB of mSelectedColor.
     */
    private void doFollowViewPagerAnim() {
        mDiffX = mCurrentX - mLastX;

        float animProgress = Math.abs(mDiffX) / mScreenWidth;
        if (animProgress < 0f) {
            LogUtils.info("doFollowViewPagerAnim : " + mColorAlphaDelta + " , " + Color.alpha(mSelectedColor) + " , " + Color.alpha(mUnselectedColor) + " , " + mScreenWidth + " , " + mCurrentX + " , " + mLastX);
            animProgress = 0f;
        }
        if (animProgress > 1f) {
            LogUtils.info("doFollowViewPagerAnim : " + mColorAlphaDelta + " , " + Color.alpha(mSelectedColor) + " , " + Color.alpha(mUnselectedColor) + " , " + mScreenWidth + " , " + mCurrentX + " , " + mLastX);
            animProgress = 1f;
        }
        int alphaDiff = (int) ((Math.abs(mColorAlphaDelta)) * animProgress);
        // Dragging toward the outside at the first or last page has no target, so the colors stay
        // as they are.
        if (((mSelectedPosition == mCount - 1) && mDiffX < 0)
                || ((mSelectedPosition == 0) && mDiffX > 0)) {
            //do nothing
        } else {
            // A positive drag targets the lower index and a negative drag the higher one.
            mTargetPosition = mDiffX > 0 ? mSelectedPosition - 1 : mSelectedPosition + 1;
            // When the selected color is more transparent than the unselected one, the signs flip
            // so the two alphas still move toward each other.
            if (mColorAlphaDelta > 0) {
                mFadeUnselectedColor = ColorUtils.setAlphaComponent(mSelectedColor, Color.alpha(mSelectedColor) - alphaDiff);
                mFadeSelectedColor = ColorUtils.setAlphaComponent(mSelectedColor, Color.alpha(mUnselectedColor) + alphaDiff);
            } else {
                mFadeUnselectedColor = ColorUtils.setAlphaComponent(mSelectedColor, Color.alpha(mSelectedColor) + alphaDiff);
                mFadeSelectedColor = ColorUtils.setAlphaComponent(mSelectedColor, Color.alpha(mUnselectedColor) - alphaDiff);
            }
            invalidate();
        }
    }

    /**
     * The finger must move more than one radius before anything happens; after that, each step of
     * spacing + diameter moves one page from the anchor, clamped to the page range. Example,
     * spacing 8 and radius 4: the step is 16, so a 40 px drag right in LTR moves two pages. The
     * pager is told to change page, and its callback then updates the selection.
     */
    private void doFollowFingerMove() {
        mDiffX = mCurrentX - mLastX;

        // 每移动一个点需要的距离 = 间距 + 直径
        int spacingStep = mIndicatorSpacing + mRadius * 2;

        if (Math.abs(mDiffX) > mRadius) {
            int stepOffset = (int) Math.abs(mDiffX) / spacingStep;
            if (stepOffset >= 0) {
                int newPosition = 0;
                // Under RTL the direction is mirrored, so a leftward drag moves to higher indexes.
                if ((mDiffX > 0 && !isRtlLayout()) || (mDiffX < 0 && isRtlLayout())) {
                    newPosition = Math.min(mLongPressPosition + stepOffset, mCount - 1);
                } else {
                    newPosition = Math.max(0, mLongPressPosition - stepOffset);
                }

                if (newPosition != mSelectedPosition) {
                    LogUtils.debug(TAG, "doFollowFingerMove mDiffX:" + mDiffX + "  mIndicatorSpacing:" + mIndicatorSpacing + "  count:" + stepOffset + " mSelectedPosition:" + mSelectedPosition + " mCount:" + mCount + " newPosition:" + newPosition);
                    // Vibrates once for each change of target page, not for each pixel moved.
                    vibrateReflect();
                    mTargetPosition = newPosition;
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(newPosition);
                    }
                    if (mViewPager2 != null) {
                        mViewPager2.setCurrentItem(newPosition);
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * @return 移动过程中, 更新高亮图标左右边界的动画
     */
    ValueAnimator createFollowAnimator(int from, int to, long duration, boolean playFromStart) {
        ValueAnimator controlAnim = ValueAnimator.ofInt(from, to);
        controlAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        controlAnim.setDuration(duration);
        controlAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (mMovingForward) {
                    if (playFromStart) {
                        mStartBound = value;
                    } else {
                        mEndBound = value;
                    }
                } else {
                    if (playFromStart) {
                        mEndBound = value;
                    } else {
                        mStartBound = value;
                    }
                }
                invalidate();
            }
        });
        return controlAnim;
    }

    /**
     * The colors are fixed: FORWARD goes unselected to selected and REVERSE selected to
     * unselected. ArgbEvaluator blends the packed ints per channel instead of as plain numbers.
     */
    PropertyValuesHolder createAlphaHolder(boolean isReverse) {
        int startColor;
        int endColor;
        String propertyName;
        if (isReverse) {
            startColor = mSelectedColor;
            endColor = mUnselectedColor;
            propertyName = FADE_REVERSE_ALPHA_PROPERTY;
        } else {
            startColor = mUnselectedColor;
            endColor = mSelectedColor;
            propertyName = FADE_ALPHA_PROPERTY;
        }
        PropertyValuesHolder fadeAnim = PropertyValuesHolder.ofInt(propertyName, startColor, endColor);
        fadeAnim.setEvaluator(new ArgbEvaluator());
        return fadeAnim;
    }

    /**
     * Starts from the current fade colors, so an animation picks up where a drag left them.
     * Example: a drag leaves the target at alpha 114, and when the page then changes FORWARD runs
     * from 114 to the selected color. Without a page change the end colors swap, so the dots fade
     * back.
     */
    PropertyValuesHolder createFadeHolder(boolean isReverse) {
        int startColor;
        int endColor;
        String propertyName;
        if (isReverse) {
            if (!mIsPageChanging) {
                startColor = mFadeUnselectedColor;
                endColor = mSelectedColor;
            } else {
                startColor = mFadeUnselectedColor;
                endColor = mUnselectedColor;
            }
            propertyName = FADE_REVERSE_PROPERTY;
        } else {
            if (!mIsPageChanging) {
                startColor = mFadeSelectedColor;
                endColor = mUnselectedColor;
            } else {
                startColor = mFadeSelectedColor;
                endColor = mSelectedColor;
            }
            propertyName = FADE_PROPERTY;
        }
        PropertyValuesHolder fadeAnim = PropertyValuesHolder.ofInt(propertyName, startColor, endColor);
        fadeAnim.setEvaluator(new ArgbEvaluator());
        return fadeAnim;
    }

    /**
     * Example, radius 10 with factor 0.7: the selected dot grows from 7 to 10 while the previous
     * one shrinks from 10 to 7.
     */
    protected PropertyValuesHolder createScaleHolder(boolean isReverse) {
        int startSize;
        int endSize;
        String propertyName;
        if (isReverse) {
            startSize = mRadius;
            endSize = (int) ((float) mRadius * mScaleFactor);
            propertyName = SCALE_REVERSE_PROPERTY;
        } else {
            startSize = (int) ((float) mRadius * mScaleFactor);
            endSize = mRadius;
            propertyName = SCALE_PROPERTY;
        }
        PropertyValuesHolder scaleAnim = PropertyValuesHolder.ofInt(propertyName, startSize, endSize);
        scaleAnim.setEvaluator(new IntEvaluator());
        return scaleAnim;
    }

    public long getAnimationDuration() {
        return mAnimationDuration;
    }

    public int getAnimationType() {
        return mAnimationType;
    }

    public int getCount() {
        return mCount;
    }

    public float getFlingDistance() {
        return sFlingDistance;
    }

    public int getIndicatorSpacing() {
        return mIndicatorSpacing;
    }

    public int getRadius() {
        return mRadius;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    /**
     * Detaches the listeners added by bindViewPager for that pager type and drops the reference.
     */
    public void removeViewPagerListener(boolean isVp2) {
        if (isVp2) {
            if (mViewPager2 != null) {
                mViewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
                mViewPager2 = null;
            }
        } else {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
                mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
                mViewPager = null;
            }
        }
    }

    /**
     * @param position        用来设置viewPager index, 点击其他选项时调用, 动画
     * @param withAnimateFade 图标动画时, 是否也按照alpha渐变透明变化
     *                        动画开头置为 true, 动画结束置为false
     */
    public void setCurrentPosition(int position, boolean withAnimateFade) {
        //兼容position越界的情况
        int newPosition = clampPosition(position);
        if (newPosition != mSelectedPosition) {
            mAnimateWithFade = withAnimateFade;
            mPreviousPosition = mSelectedPosition;
            mSelectedPosition = newPosition;
            mIsPageChanging = true;
            mPositionUnchanged = false;
            startAnimation();
        }
    }

    /**
     * Removing first stops a rebind from registering the same listener twice. Passing null only
     * unbinds that type and resets the state.
     */
    public void bindViewPager(ViewGroup viewPager, boolean isVP2) {
        removeViewPagerListener(isVP2);
        if (viewPager != null) {
            if (isVP2) {
                this.mViewPager2 = (ViewPager2) viewPager;
                this.mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);
                // For ViewPager2 the touch listener goes on its first child, not on the pager
                // itself.
                mViewPager2.getChildAt(0).setOnTouchListener(this.mTouchListener);
                mViewPager2Id = mViewPager2.getId();
            } else {
                this.mViewPager = (ViewPager) viewPager;
                this.mViewPager.addOnPageChangeListener(mPageChangeListener);
                this.mViewPager.setOnTouchListener(this.mTouchListener);
                this.mViewPager.addOnAdapterChangeListener(this.mAdapterChangeListener);
                mViewPagerId = mViewPager.getId();
            }
            if (RomVersionHelper.getRomVersion(getContext()) >= 14.0f) {
                setLongClickable(true);
                ViewCompat.replaceAccessibilityAction(this,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK,
                        ResourceStringHelper.getString(getContext(), R.string.torviria_page_indicator_accessibility_long_click), null);
            }
        }
        // Takes the pager's current item and page count without animating.
        updateState(isVP2);
    }

    public void setAllowNoDownMoving(boolean allowNoDownMoving) {
        LogUtils.warn(TAG, " allowNoDownMoving : " + mAllowNoDownMoving + " , to : " + allowNoDownMoving);
        mAllowNoDownMoving = allowNoDownMoving;
    }

    /**
     * Applies to the fade animation on its next start and to the sequence animation. The scale
     * animation keeps SCALE_ANIM_DURATION.
     */
    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    /**
     * Values outside 0 to 3 are ignored, but the view still redraws.
     */
    public void setAnimationType(int animType) {
        if (animType >= ANIMATION_TYPE_NONE && animType <= ANIMATION_TYPE_SEQ) {
            this.mAnimationType = animType;
        }
        invalidate();
    }

    public void setCount(int count) {
        // Counts of zero or below are ignored, so this setter cannot clear the dots.
        if (count > 0) {
            this.mCount = count;
            requestLayout();
        }
    }

    /**
     * Reloads the palette so the new background takes effect, then resets the animated colors and
     * radii.
     */
    public void setCustomLongClickBgColorId(int colorId) {
        mCustomLongClickBgColorId = colorId;
        refreshColors();
        resetIndicatorState();
        invalidate();
    }

    public void setFlingDistance(float distance) {
        // Accepted only strictly between 0 and the screen width. The value is static, so every
        // instance sees it.
        if (distance > 0 && distance < mScreenWidth) {
            sFlingDistance = distance;
        }
    }

    public void setIndicatorSpacing(int spacing) {
        // Only redraws; the measured size changes on the next layout pass requested elsewhere.
        // setRadius and setStrokeWidth behave the same way.
        if (spacing > 0) {
            this.mIndicatorSpacing = spacing;
            invalidate();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            // Static and used only by the fade animator, so every instance fades with it until
            // another instance's init resets it.
            sInterpolator = interpolator;
        }
    }

    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL || orientation == VERTICAL) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public void setRadius(int radius) {
        if (radius > 0) {
            this.mRadius = radius;
            invalidate();
        }
    }

    public void setScaleFactor(float factor) {
        // Clamped to the range 0.3 to 1: 1.5 becomes 1.0 and 0.1 becomes 0.3. An existing scale
        // animator keeps its old radii.
        if (factor > 1) {
            this.mScaleFactor = 1.0f;
        } else if (factor < 0.3f) {
            this.mScaleFactor = 0.3f;
        } else {
            this.mScaleFactor = factor;
        }
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
        resetIndicatorState();
        invalidate();
    }

    public void setSelection(int position) {
        setCurrentPosition(position, false);
    }

    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth > 0) {
            this.mStrokeWidth = strokeWidth;
            invalidate();
        }
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        this.mUnselectedColor = unselectedColor;
        resetIndicatorState();
        invalidate();
    }

    /**
     * Calls setNightMode(int) on View by reflection, with 1 or 0. Where that method does not
     * exist, the exception is logged and nothing changes.
     */
    public void setNightMode(boolean enabled) {
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Method setNightModeMethod = viewClass.getMethod("setNightMode", new Class[]{int.class});
            setNightModeMethod.invoke(this, enabled ? 1 : 0);
            invalidate();
        } catch (Exception e) {
            LogUtils.error(TAG, "VPageIndicator supportVivoNightMode Exception: msg = " + e.getMessage());
        }
    }

    /**
     * Only the selection callback is used; scrolling offsets are ignored.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            VPageIndicator.this.onPageSelect(position);
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    ViewPager.OnAdapterChangeListener mAdapterChangeListener =
            new ViewPager.OnAdapterChangeListener() {
                // A new adapter can have another count and current item, so the state is reread.
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    VPageIndicator.this.updateState(false);
                }
            };

    /**
     * Forwards the pager's touches into onTouchEvent and returns false, so the pager still handles
     * its own scrolling.
     */
    @SuppressLint("ClickableViewAccessibility")
    OnTouchListener mTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            VPageIndicator.this.onTouchEvent(event);
            return false;
        }
    };

    ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            VPageIndicator.this.onPageSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Renders the drawable at its intrinsic size, using RGB_565 when it reports itself opaque and
     * ARGB_8888 otherwise. A drawable without an intrinsic size reports -1, which createBitmap
     * rejects with an exception.
     */
    public Bitmap toBitmap(Drawable pDrawable)

    {

        if (pDrawable == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(pDrawable.getIntrinsicWidth(), pDrawable.getIntrinsicHeight(), pDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        pDrawable.setBounds(0, 0, pDrawable.getIntrinsicWidth(), pDrawable.getIntrinsicHeight());

        pDrawable.draw(canvas);

        return bitmap;

    }

    /**
     * Each bitmap is scaled into a 2 * radius square centred on the dot. Nothing is drawn unless
     * both bitmaps loaded.
     */
    private void drawBitmapIndicator(Canvas canvas, int position) {
        if(mSelectedBitmap!=null && mUnselectedBitmap!=null) {
            int centerX = getCenterX(position);
            int centerY = getCenterY(position);
            Rect rectDest = new Rect(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);
            if (position == mSelectedPosition) {
                canvas.drawBitmap(mSelectedBitmap, null, rectDest, null);
            } else {
                canvas.drawBitmap(mUnselectedBitmap, null, rectDest, null);
            }
        }
    }
}

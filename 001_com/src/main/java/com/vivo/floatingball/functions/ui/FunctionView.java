package com.vivo.floatingball.functions.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.floatingball.function.BaseFunction;
import com.vivo.floatingball.function.LockScreenFunction;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;

/**
 * Tile for one floating-ball function. It draws the icon and label from state updates and turns
 * touches into click, long-click and touch-end calls on the bound function.
 */
public class FunctionView extends LinearLayout implements BaseFunction.StateListener {
    private Context mContext;

    BaseFunction boundFunction;
    private ImageView iconView;
    private TextView labelView;

    private BaseFunction.FunctionState state;

    boolean isPressing;
    private long longPressTimeout;
    private int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private Runnable longPressRunnable = new LongPressRunnable(this);

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only specs listed for the current mode, plus "custom_menu", are created. Returns false
     * without binding otherwise, or when creation yields null.
     */
    public boolean bindFunction(String spec) {
        if (!StateUtils.getInstance(mContext).getFunctionListForMode().contains(spec) &&
                !spec.equals("custom_menu")) {
            return false;
        }

        boundFunction = BaseFunction.create(getContext(), spec);
        if (boundFunction == null) {
            FloatingBallLog.info("FunctionView", "bindFunction >> can not create function for spec " + spec);
            return false;
        }

        if (boundFunction instanceof LockScreenFunction) {
            // Lock screen needs a 2500 ms hold instead of the system long-press timeout. The value
            // stays for the rest of this view's life.
            longPressTimeout = 2500;
        }
        boundFunction.register();
        boundFunction.addListener(this);
        return true;
    }

    /**
     * Removes only the state listener; boundFunction stays set.
     */
    public void unbindFunction() {
        if (boundFunction != null) {
            boundFunction.unregisterListener(this);
        }
    }

    public BaseFunction getBoundFunction() {
        return boundFunction;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.function_icon);
        labelView = findViewById(R.id.function_label);
    }

    @Override
    public void onStateChanged(BaseFunction.FunctionState state) {
        // Null states are ignored, so the last drawn state stays on screen.
        if (state == null) {
            return;
        }

        FloatingBallLog.debug("FunctionView", "onStateChanged--function:" + boundFunction.getSpec() + ", newState:" + state.tintColor);

        this.state = state;
        iconView.setImageDrawable(this.state.icon);
        labelView.setText(this.state.title);
        labelView.setTextColor(this.state.alpha);
        // A non-zero tintColor marks a tinted state. The label keeps the RGB of alpha but at
        // 76/255, about 30% opacity.
        if (state.tintColor != 0) {
            iconView.getDrawable().setTint(state.tintColor);
            labelView.setAlpha(1.0f);
            labelView.setTextColor(Color.argb(76, Color.red(this.state.alpha), Color.green(this.state.alpha), Color.blue(this.state.alpha)));
        } else {
            // A zero tint falls back to the default tint, and label alpha resets to 1.0 to undo
            // the 0.3 set on press.
            iconView.getDrawable().setTint(getContext().getResources().getColor(R.color.function_icon_default_tint_color));
            labelView.setAlpha(1.0f);
        }
        // Icon alpha is restored in both branches for the same reason.
        iconView.setAlpha(1.0f);
        iconView.getDrawable().invalidateSelf();
    }

    /**
     * Always returns true. Consuming ACTION_DOWN is what makes the view receive the later MOVE and
     * UP events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isPressing = true;

                // The long press fires after longPressTimeout unless UP, or a move past touch
                // slop, removes it first.
                postDelayed(longPressRunnable, longPressTimeout);
                handleDown();
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is treated like UP, so a cancelled gesture still reports touch end and, while
            // isPressing holds, a click.
            case MotionEvent.ACTION_UP:
                handleUp();
                if (boundFunction != null) {
                    boundFunction.onTouchEnd();
                }
                // isPressing is false after a long press or a move beyond slop, so only a short,
                // still tap reaches onClick.
                if (isPressing) {
                    removeCallbacks(longPressRunnable);
                    if (boundFunction != null) {
                        boundFunction.onClick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than touchSlop pixels on either axis from the down point ends the
                // press. Smaller moves fall through to default.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    isPressing = false;
                    removeCallbacks(longPressRunnable);
                    break;
                }
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Dims the icon and label to 0.3 while pressed, only for a ready function that is not
     * forbidden, hidden or selected.
     */
    private void handleDown() {
        if (boundFunction == null) {
            return;
        }
        if (boundFunction.isForbidden()
                || boundFunction.isHidden() || boundFunction.isSelected()) {
            FloatingBallLog.debug("FunctionView", "onTouchEvent--isForbidClickByCustom:" + boundFunction.isForbidden() +
                    ", isUnavailable:" + boundFunction.isHidden() + ", isForbidApp:" + boundFunction.isSelected());
            return;
        }

        if ((boundFunction != null) && (boundFunction.isReady())) {
            iconView.setAlpha(0.3f);
            iconView.getDrawable().invalidateSelf();
            labelView.setAlpha(0.3f);
        }
    }

    /**
     * Uses the same guard as handleDown, so only a press that was dimmed gets restored.
     */
    private void handleUp() {
        if (boundFunction == null) {
            return;
        }
        if (boundFunction.isForbidden()
                || boundFunction.isHidden() || boundFunction.isSelected()) {
            FloatingBallLog.debug("FunctionView", "onTouchEvent--isForbidClickByCustom:" + boundFunction.isForbidden() +
                    ", isUnavailable:" + boundFunction.isHidden() + ", isForbidApp:" + boundFunction.isSelected());
            return;
        }

        if ((boundFunction != null) && (boundFunction.isReady())) {
            // restore the pressed appearance shortly after release
            postDelayed(() -> onStateChanged(state), 50);
        }
    }

}

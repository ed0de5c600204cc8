// Stand-in for the vendor UI kit's tool bar com.torviria.widget.toolbar.VToolbar: a row with a
// navigation button, title and subtitle, which in edit mode gives way to a left button, a centre
// title and a right button. Title styles and icon types are the kit's art; here they change nothing.
// The app calls some members under the kit's short names: u (title style), i (menu item view by id)
// and v (enable that item).
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VToolbar extends LinearLayout {
    private final ImageButton navigationButton;
    private final TextView titleView;
    private final TextView subtitleView;
    private final Button leftButton;
    private final TextView centerTitleView;
    private final Button rightButton;
    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible = true;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        dividerPaint.setColor(Color.LTGRAY);
        navigationButton = new ImageButton(context);
        navigationButton.setVisibility(GONE);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        leftButton = new Button(context);
        centerTitleView = new TextView(context);
        centerTitleView.setGravity(Gravity.CENTER);
        rightButton = new Button(context);
        addView(navigationButton);
        addView(titleView);
        addView(subtitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(leftButton);
        addView(centerTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton);
        setEditMode(false);
    }

    public void setNavigationIcon(int iconType) {
        navigationButton.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }

    public void u(int titleStyle, boolean animate) {
    }

    public View i(int itemId) {
        return findViewById(itemId);
    }

    public void v(int itemId, boolean enabled) {
        View item = findViewById(itemId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setEditMode(boolean editMode) {
        int normal = editMode ? GONE : VISIBLE;
        int edit = editMode ? VISIBLE : GONE;
        titleView.setVisibility(normal);
        subtitleView.setVisibility(normal);
        leftButton.setVisibility(edit);
        centerTitleView.setVisibility(edit);
        rightButton.setVisibility(edit);
    }

    public void setTitleDividerVisibility(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleContentDescription(String description) {
        titleView.setContentDescription(description);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubTitleContentDescription(String description) {
        subtitleView.setContentDescription(description);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setCenterTitleText(String text) {
        centerTitleView.setText(text);
    }

    public void setCenterTitleContentDescription(String description) {
        centerTitleView.setContentDescription(description);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setLeftButtonContentDescription(String description) {
        leftButton.setContentDescription(description);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonContentDescription(String description) {
        rightButton.setContentDescription(description);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}

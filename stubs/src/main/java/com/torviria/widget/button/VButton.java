// Stand-in for the vendor UI kit's button com.torviria.widget.button.VButton: a Button with a
// stroked frame. Following the system colour and corner style is a vendor-ROM feature; a plain device
// has none, so those switches change nothing.
package com.torviria.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class VButton extends Button {
    private final GradientDrawable frame = new GradientDrawable();
    private int strokeColor;
    private int strokeWidth;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getButtonTextView() {
        return this;
    }

    public void setFollowColor(boolean follow) {
    }

    public void setFollowFillet(boolean follow) {
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        applyStroke();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        applyStroke();
    }

    private void applyStroke() {
        frame.setStroke(strokeWidth, strokeColor);
        setBackground(frame);
    }
}

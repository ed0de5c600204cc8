// Stand-in for the vendor alphabet index bar com.vivo.alphaindex.ToastThumb: draws the letters in a
// column and tells its slide listener the index of the letter under the finger. (The vendor bar also
// pops up the letter after a delay; this one shows no popup.)
package com.vivo.alphaindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class ToastThumb extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> alphabet = Collections.emptyList();
    private ThumbSelector.OnSlideListener slideListener;

    public ToastThumb(Context context) {
        this(context, null);
    }

    public ToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAlphabet(List<String> alphabet) {
        this.alphabet = alphabet;
        invalidate();
    }

    public void setSlideListener(ThumbSelector.OnSlideListener listener) {
        slideListener = listener;
    }

    public void setToastDelayedTime(int delayMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = alphabet.size();
        if (count == 0) {
            return;
        }
        float rowHeight = (float) getHeight() / count;
        paint.setTextSize(rowHeight * 0.8f);
        for (int i = 0; i < count; i++) {
            canvas.drawText(alphabet.get(i), getWidth() / 2f, rowHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = alphabet.size();
        if (slideListener == null || count == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int index = Math.max(0, Math.min(count - 1, (int) (event.getY() * count / getHeight())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                slideListener.onSlideStart(this, index);
                break;
            case MotionEvent.ACTION_MOVE:
                slideListener.onSlide(this, index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideListener.onSlideEnd(this);
                break;
        }
        return true;
    }
}

/*
 * Text view that chooses its line limit on every measure pass: text holding a CJK ideograph may
 * wrap to two lines, any other text is kept on one line, and in both cases a cut-off end is shown
 * as an ellipsis.
 */
package com.vivo.floatingball.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * @ClassName ForeignLanguageTextView
 */
public class ForeignLanguageTextView extends AppCompatTextView {
    public ForeignLanguageTextView(@NonNull Context context) {
        super(context);
    }

    public ForeignLanguageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForeignLanguageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //判断字符串中是否含有中文，小语种一定不含有中文
    private boolean containsChinese() {
        String text = getText().toString();

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // U+4E00 to U+9FA5 is the common CJK unified ideograph range; the first match returns
            // at once, so "A设置" stops at index 1, while empty text falls through to false and gets
            // one line.
            if (ch >= '\u4E00' && ch <= '\u9FA5') {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set maximum number of lines
        if (containsChinese()) {
            setSingleLine(false);
            setMaxLines(2);
        } else {
            setSingleLine();
        }
        setEllipsize(TextUtils.TruncateAt.END);
        // The line settings are applied before the superclass measures, so the height it computes
        // already reflects one or two lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Preference category header that uses its own layout, taking title text and size from the
 * GroupPreferenceCategory XML attributes instead of the standard title. The constructor reads both
 * attributes once, and onBindView applies them to the layout's title_text view each time the
 * header is bound.
 */
package com.vivo.floatingball.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.floatingball.R;

public class GroupPreferenceCategory extends PreferenceCategory {
    private Context context;
    private String title;
    private float titleSize;

    public GroupPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.grouped_category_layout);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GroupPreferenceCategory);
        this.title = typedArray.getString(1);
        // getDimension returns pixels, or 16 px when the attribute is absent. onBindView passes
        // unit 0 (pixels) to setTextSize, so no further scaling is applied.
        this.titleSize = typedArray.getDimension(0, 16.0f);
        typedArray.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(this.title);
        titleText.setTextSize(0, this.titleSize);
    }
}

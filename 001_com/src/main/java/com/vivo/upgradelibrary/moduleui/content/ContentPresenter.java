package com.vivo.upgradelibrary.moduleui.content;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.moduleui.support.CheckBoxHelper;

/** The tablet dialog's check box, under the names the tablet dialog calls. */
public final class ContentPresenter extends CheckBoxHelper {
    public ContentPresenter(View view, CheckBox checkBox) {
        super(view, checkBox);
    }

    public void init() {
        bindViews();
    }

    public void setText(Integer key, String text) {
        applyText(key, text);
    }

    public void setListener(Integer key, CompoundButton.OnCheckedChangeListener listener) {
        bindCheckedListener(key, listener);
    }
}

package com.vivo.upgradelibrary.moduleui.support;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vivo.floatingball.R;

/** The dialog's "don't remind me" check box (view key 7). */
public class CheckBoxHelper {
    private final View view;
    private CheckBox checkBox;

    public CheckBoxHelper(View view, CheckBox checkBox) {
        this.view = view;
        this.checkBox = checkBox;
    }

    public void bindViews() {
        if (checkBox == null && view != null) {
            checkBox = (CheckBox) view.findViewById(R.id.vivo_upgrade_no_more_warning);
        }
    }

    public void hideViews() {
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    public void bindCheckedListener(int key, CompoundButton.OnCheckedChangeListener listener) {
        if (key == 7 && checkBox != null) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    public void applyText(int key, String text) {
        if (key == 7 && checkBox != null) {
            checkBox.setText(text);
        }
    }
}

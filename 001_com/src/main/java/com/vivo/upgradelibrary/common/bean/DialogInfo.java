package com.vivo.upgradelibrary.common.bean;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

/**
 * What the upgrade dialog shows: view key to string id (1 title, 2 version, 4 description title,
 * 5 description, 6 progress, 7 check box, 9 install message, 10 error, 11/12/13 buttons) and the
 * listeners of the buttons and the check box.
 */
public final class DialogInfo {
    private final boolean cancelable;
    private final Map<Integer, Integer> viewInfoMap = new HashMap<>();
    private final Map<Integer, View.OnClickListener> viewListenerMap = new HashMap<>();
    private final Map<Integer, CompoundButton.OnCheckedChangeListener> checkedChangeListenerMap = new HashMap<>();

    public DialogInfo(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Map<Integer, Integer> getViewInfoMap() {
        return viewInfoMap;
    }

    public Map<Integer, View.OnClickListener> getViewListenerMap() {
        return viewListenerMap;
    }

    public Map<Integer, CompoundButton.OnCheckedChangeListener> getCheckedChangeListenerMap() {
        return checkedChangeListenerMap;
    }
}

/*
 * Adds or removes one function spec when its row is tapped, by sending an add or delete event on
 * the EventBus. The position field receives the adapter's count of ordered functions, not a row
 * index. canToggle on the shared adapter blocks further taps until ToolListAdapter.onBusEvent
 * resets it on a FuncDataSetEvent.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.View;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SettingsFuncAddEvent;
import com.vivo.floatingball.events.SettingsFuncDeleteEvent;
import com.vivo.floatingball.util.FloatingBallUtils;

class ToggleClickListener implements View.OnClickListener {
    final ToolListAdapter adapter;
    final String spec;
    final int position;
    ToggleClickListener(ToolListAdapter adapter, String spec, int position) {
        this.adapter = adapter;
        this.spec = spec;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // At most 9 functions can be shown; warn when trying to add beyond that
        if (!FloatingBallConfiguration.getInstance(adapter.context).getShowedFunctionSpecs().contains(spec)) {
            if (position >= 9) {
                FloatingBallUtils.showToast(adapter.context, 2131492966, 0);
            }
        }
        // An add needs the lock open, the spec not yet shown, and a count below 9: a count of 8
        // sends an add, while a count of 9 only shows the toast.
        if (adapter.canToggle && !FloatingBallConfiguration.getInstance(adapter.context).getShowedFunctionSpecs().contains(spec) && position < 9) {
            EventBus.getDefault().send(new SettingsFuncAddEvent(spec));
            adapter.canToggle = false;
        } else if (adapter.canToggle && FloatingBallConfiguration.getInstance(adapter.context).getShowedFunctionSpecs().contains(spec) && position <= 9) {
            EventBus.getDefault().send(new SettingsFuncDeleteEvent(spec));
            // At a count of 1 canToggle stays true, so the lock is not set after that delete.
            if (position > 1) {
                adapter.canToggle = false;
            }
        }
    }
}

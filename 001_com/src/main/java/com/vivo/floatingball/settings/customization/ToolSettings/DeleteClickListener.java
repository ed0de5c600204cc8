/*
 * Click handler for a delete view: it logs the tag it was built with and passes that same tag to
 * the owning layout's sendFunctionMessage.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.View;

import com.vivo.floatingball.util.FloatingBallLog;

class DeleteClickListener implements View.OnClickListener {
    final ToolAdjustFrameLayout layout;
    final String tag;

    DeleteClickListener(ToolAdjustFrameLayout layout, String tag) {
        this.layout = layout;
        this.tag = tag;
    }

    public void onClick(View view) {
        FloatingBallLog.info(ToolAdjustFrameLayout.TAG, "deleteview onclick, tag = " + this.tag);
        layout.sendFunctionMessage(tag);
    }
}

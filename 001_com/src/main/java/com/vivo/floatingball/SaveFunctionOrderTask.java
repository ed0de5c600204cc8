/*
 * Saves the function order string to secure settings under floating_ball_function_order. Before
 * that, it writes order_reset to floating_ball_function_order_reset, so the marker is set before
 * the order itself is stored.
 */
package com.vivo.floatingball;

import android.provider.Settings;

class SaveFunctionOrderTask implements Runnable {
    final FloatingBallConfiguration manager;
    final String functionOrder;

    SaveFunctionOrderTask(FloatingBallConfiguration manager, String functionOrder) {
        this.manager = manager;
        this.functionOrder = functionOrder;
    }

    @Override
    public void run() {
        Settings.Secure.putString(this.manager.context.getContentResolver(), "floating_ball_function_order_reset", "order_reset");
        Settings.Secure.putString(this.manager.context.getContentResolver(), "floating_ball_function_order", this.functionOrder);
    }
}

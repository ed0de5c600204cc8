package com.vivo.floatingball.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the bill panel of the wallet (com.vivo.wallet, meta-data wallet_support_bill).
 */
public class FloatingPanelHelper {

    public static void showFloatingPanel(Context context, Bundle extras) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.vivo.wallet");
            if (intent == null) {
                FloatingBallLog.warn("FloatingPanelHelper", "no wallet launch intent");
                return;
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("FloatingPanelHelper", "start wallet error : " + e);
        }
    }
}

/*
 * Reacts to the wallpaper color-tone broadcast for ApplicationListFragment. When the "tone" extra
 * differs from the fragment's stored position, it stores the new value and posts message 10000 to
 * the fragment's handler. Pending 10000 messages are removed first, so a burst of changes leaves
 * one queued refresh. Any exception while reading the intent is only logged.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.vivo.floatingball.util.FloatingBallLog;

class FragmentColorToneReceiver extends BroadcastReceiver {


    final ApplicationListFragment fragment;

    FragmentColorToneReceiver(ApplicationListFragment applicationListFragment) {
        this.fragment = applicationListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            FloatingBallLog.info(ApplicationListFragment.TAG, "receive action: " + action);
            if ("vivo.intent.action.WALLPAPER_COLORTONE".equals(action)) {
                // A missing extra falls back to ApplicationListFragment.noPosition, which then
                // counts as a change if the stored value differs.
                int colorTone = intent.getIntExtra("tone", ApplicationListFragment.noPosition);
                FloatingBallLog.info(ApplicationListFragment.TAG, "color tone = " + colorTone);
                // An unchanged tone posts nothing, so repeated broadcasts with the same value do
                // not trigger another refresh.
                if (this.fragment.initialPosition != colorTone) {
                    this.fragment.initialPosition = colorTone;
                    ApplicationListFragment applicationListFragment = this.fragment;
                    applicationListFragment.handler.removeMessages(10000);
                    Message message = this.fragment.handler.obtainMessage(10000);
                    this.fragment.handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            FloatingBallLog.error(ApplicationListFragment.TAG, "get color tone error");
        }
    }
}

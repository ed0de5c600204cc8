/*
 * Acts only as a launcher. On creation it copies the incoming "come_from" extra onto the intent
 * for the pad or the phone skin page, starts the page that matches the device, and finishes itself
 * at once without showing any UI of its own.
 */
package com.vivo.floatingball.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.floatingball.settings.skin.FloatingBallPadSkinActivity;
import com.vivo.floatingball.settings.skin.FloatingBallPhoneSkinActivity;
import com.vivo.floatingball.util.DeviceTypeUtils;

public class FloatingBallSkinActivity extends Activity {
    /** 系统原界面开启的动画，常量与系统保持一致. */
    private int openEnterAnim, openExitAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        launchSkinActivity();//启动皮肤页面
        // finish comes right after the launch so this page leaves the back stack. The open
        // transition was already set inside launchSkinActivity.
        finish();
    }

    /**
     * 启动皮肤页面
     */
    private void launchSkinActivity(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(this, FloatingBallPadSkinActivity.class);

        Intent phoneSkiniIntent = new Intent(Intent.ACTION_MAIN);
        phoneSkiniIntent.setClass(this, FloatingBallPhoneSkinActivity.class);
        // ApplyClickListener reads the entry marker from the page's own intent.
        intent.putExtra("come_from", getIntent().getStringExtra("come_from"));
        phoneSkiniIntent.putExtra("come_from", getIntent().getStringExtra("come_from"));

        // Tablets get the pad page. Foldables with an extra-large screen get the phone page in the
        // current task. All other devices get the phone page with NEW_TASK, CLEAR_TOP and
        // NEW_DOCUMENT.
        if(DeviceTypeUtils.isTablet()) {
            startActivity(intent);
        } else {
            if(DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(this)) {
                startActivity(phoneSkiniIntent);
            } else {
                phoneSkiniIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(phoneSkiniIntent);
            }
        }
        overridePendingTransition(openEnterAnim, openExitAnim);
    }

}

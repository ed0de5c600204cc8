package com.vivo.floatingball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The other apps that FloatingBallManager2 binds to, as plain stand-in binders registered with the
 * host: the up-slide control centre (records the transaction codes it is sent) and the smart
 * multi-window service.
 */
final class OtherApps {
    static final ComponentName UP_SLIDE = new ComponentName("com.vivo.upslide", "com.vivo.upslide.UpSlideService");

    final List<Integer> upSlideCalls = new ArrayList<>();

    OtherApps(Application app) {
        Binder upSlide = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                upSlideCalls.add(code);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("vivo.intent.action.FLOATING_BALL_REQUEST_BINDING").setComponent(UP_SLIDE), UP_SLIDE, upSlide);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.smartmultiwindow.manager_smartmultiwindow_state").setPackage("com.vivo.smartmultiwindow"),
                new ComponentName("com.vivo.smartmultiwindow", "SmartMultiWindowService"), new Binder());
    }
}

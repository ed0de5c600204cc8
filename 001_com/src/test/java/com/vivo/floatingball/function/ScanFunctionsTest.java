package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.floatingball.events.ToggleFloatingBallEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** J33: scan functions go to the VTouch launcher, else to the scanner, else to global search. */
@RunWith(RobolectricTestRunner.class)
public class ScanFunctionsTest extends FunctionHost {

    /** Installs a VTouch host that declares launcher support and takes its launcher intent. */
    private void hostVTouch() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.vtouch";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.vtouch";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("vivo.vtouch.launcher.support.vision", 5);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName("com.vivo.vtouch", "com.vivo.vtouch.LauncherActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter("vivo.intent.action.vtouch.launcher");
        filter.addDataScheme("vtouch");
        pm.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void vivoScanOpensTheVTouchScanner() {
        hostVTouch();
        tap(make("vivo_scan"));
        Intent vtouch = nextActivity();
        assertEquals("com.vivo.vtouch", vtouch.getPackage());
        Uri data = vtouch.getData();
        assertEquals("out_screen", data.getQueryParameter("business"));
        assertEquals("scan_code", data.getQueryParameter("default_mode"));
        assertEquals(1, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void withoutVTouchTheScannerAppOpensInTheFunctionsMode() throws Exception {
        install("com.vivo.scanner");
        tap(make("vivo_scan"));
        settle();
        Intent scanner = nextActivity();
        assertEquals("com.vivo.scanner.view.CaptureActivity", scanner.getComponent().getClassName());
        assertFalse(scanner.hasExtra("mode"));

        tap(make("scan_file"));
        settle();
        assertEquals(103, nextActivity().getIntExtra("mode", 0));
    }

    @Test
    public void withoutVTouchAndScannerGlobalSearchScans() throws Exception {
        tap(make("scan_translation"));
        settle();
        Intent search = nextActivity();
        assertEquals("com.vivo.globalsearch.ACTION_SHOW_SCAN", search.getAction());
        assertEquals("com.vivo.globalsearch", search.getPackage());
    }

    @Test
    public void vtouchOpensTheLauncherOrElseStartsTheSuspensionBallService() throws Exception {
        BaseFunction vtouch = make("vtouch");
        tap(vtouch);
        settle();
        assertNull(nextActivity());
        Intent service = nextService();
        assertEquals("vivo.intent.action.launcher.suspensionball", service.getAction());
        assertEquals("com.vivo.vtouch", service.getPackage());

        hostVTouch();
        tap(vtouch);
        settle();
        assertEquals("in_screen", nextActivity().getData().getQueryParameter("business"));
    }
}

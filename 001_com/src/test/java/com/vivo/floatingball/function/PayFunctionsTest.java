package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.PackageAddedEvent;
import com.vivo.floatingball.events.system.CloseSystemDialogEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J35: pay and scan shortcuts of WeChat and Alipay, their clone variants and the market dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayFunctionsTest extends FunctionHost {

    @Test
    public void wechatScanOpensTheScannerOfAnInstalledWechat() {
        install("com.tencent.mm");
        tap(make("wechat_scan"));
        Intent scan = nextActivity();
        assertEquals("com.tencent.mm.action.BIZSHORTCUT", scan.getAction());
        assertEquals("com.tencent.mm", scan.getPackage());
        assertTrue(scan.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
    }

    @Test
    public void missingWechatLeadsToTheMarketAndItsInstallIsToasted() {
        tap(make("wechat_scan"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.tencent.mm", nextActivity().getDataString());
        assertFalse(dialog.isShowing());

        EventBus.getDefault().send(new PackageAddedEvent("com.tencent.mm"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void closingSystemDialogsDismissesTheInstallDialog() {
        tap(make("alipay_scan"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        EventBus.getDefault().send(new CloseSystemDialogEvent("homekey"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payShortcutsStartTheQuickPayServiceWithTheirFunctionId() {
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        tap(make("wechat_pay"));
        Intent wechat = nextService();
        assertEquals("com.vivo.quickpay.fingerkey.QuickPayService", wechat.getComponent().getClassName());
        assertEquals("-10", wechat.getStringExtra("functionId"));

        tap(make("alipay"));
        assertEquals("-5", nextService().getStringExtra("functionId"));

        tap(make("wechat_pay_2"));
        assertTrue(nextService().getBooleanExtra("startDoubleApp", false));

        tap(make("alipay_scan"));
        assertEquals("alipays://platformapi/startApp?appId=10000007", nextActivity().getDataString());
    }
}

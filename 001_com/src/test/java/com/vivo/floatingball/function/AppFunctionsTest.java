package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J34: notes, calculator, file transfer and note bill open their app, or offer to install it. */
@RunWith(RobolectricTestRunner.class)
public class AppFunctionsTest extends FunctionHost {

    private ComponentName freeFormTarget() {
        for (EventBus.BaseEvent e : events) {
            if (e instanceof StartToFreeFormStackEvent) {
                StartToFreeFormStackEvent request = (StartToFreeFormStackEvent) e;
                return new ComponentName(request.packageName, request.activityName);
            }
        }
        return null;
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private void installWithMetaData(String packageName, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedNotesOpenInAFreeFormWindow() throws Exception {
        install("com.android.notes");
        tap(make("vivo_note"));
        settle();
        assertEquals(new ComponentName("com.android.notes", "com.android.notes.EditWidget"), freeFormTarget());
    }

    @Test
    public void missingNotesShowTheInstallDialogOnce() throws Exception {
        BaseFunction notes = make("vivo_note");
        tap(notes);
        settle();
        AlertDialog dialog = shownDialog();
        assertNull(freeFormTarget());

        tap(notes);
        settle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fileTransferOpensRecentFilesWhenInstalledElseItsInstallDialogLeadsToTheMarket() throws Exception {
        BaseFunction files = make("file_transfer");
        tap(files);
        settle();
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.android.filemanager", nextActivity().getDataString());

        install("com.android.filemanager");
        tap(files);
        settle();
        assertEquals("com.android.filemanager.recent.litefiles.view.activity.LiteRecentFilesClassifyActivity",
                freeFormTarget().getClassName());
    }

    @Test
    public void noteBillGoesToTheWalletPanelOrTheNotesEditorOrOffersTheWallet() throws Exception {
        BaseFunction bill = make("note_bill");
        tap(bill);
        settle();
        shownDialog().dismiss();

        Bundle notesBill = new Bundle();
        notesBill.putString("note_support_bill", "yes");
        installWithMetaData("com.android.notes", notesBill);
        tap(bill);
        settle();
        assertEquals("com.android.notes.NotesBillEditActivity", freeFormTarget().getClassName());

        Bundle walletBill = new Bundle();
        walletBill.putInt("wallet_support_bill", 1);
        installWithMetaData("com.vivo.wallet", walletBill);
        ComponentName wallet = new ComponentName("com.vivo.wallet", "com.vivo.wallet.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallet);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallet, launcher);
        tap(bill);
        settle();
        assertEquals(wallet, nextActivity().getComponent());
    }
}

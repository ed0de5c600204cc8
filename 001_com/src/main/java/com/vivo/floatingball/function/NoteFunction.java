/*
 * Floating-ball action for the package com.android.notes. When not refused, a tap hands a
 * NoteCheckLauncher to toggleFloatingBall. A tap is refused when the package is restricted, when
 * super power saving is on, or when a docked stack exists on builds where splitScreenOs11 is set.
 * launchNotes opens the app in one of two ways. On a non-zero focused display it starts a launcher
 * intent directly. On display 0 it sends a StartToFreeFormStackEvent for the EditWidget component.
 * showInstallDialog raises a keyguard-type prompt, and its cancel and dismiss listeners clear the
 * dialog field. The restriction flag selected is read at construction and on
 * CustomDisableAppEvent, and refreshState redraws the icon.
 */
package com.vivo.floatingball.function;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Color;
import android.os.UserHandle;
import android.view.WindowManager;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

public class NoteFunction extends BaseFunction {
    AlertDialog dialog = null;
    /**
     * Holds the same context given to the base class; every lookup in this class goes through it.
     */
    Context noteContext;
    /**
     * Shared proxy used to resolve the app's launcher activity for the current user.
     */
    private SystemServicesProxy notesHelper;

    protected NoteFunction(Context context, String functionName) {
        super(context, functionName);
        noteContext = context;
        notesHelper = SystemServicesProxy.getInstance(noteContext);
        // True means the package is restricted; triggerAction then refuses and the icon is drawn
        // grey.
        selected = CustomManager.getInstance(noteContext.getApplicationContext())
                .isAppRestricted("com.android.notes");
        refreshState();
    }

    final void launchNotes() {
        int focusedDisplay = DisplayHelper.getInstance(noteContext).getFocusedDisplay();
        // A non-zero focused display gets an explicit launcher intent; display 0 is sent over the
        // bus for a free-form start instead.
        if (focusedDisplay != 0) {
            LauncherActivityInfo activityInfo = notesHelper.getLauncherActivityInfo("com.android.notes", UserHandle.myUserId());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(270532608);

            // Uses the component that the launcher reports for the current user; a null result
            // falls back to a fixed activity name.
            if (activityInfo != null) {
                intent.setComponent(activityInfo.getComponentName());
            } else {
                intent.setComponent(new ComponentName("com.android.notes", "com.android.notes.Notes"));
            }
            // Start failures, such as an unresolved activity, are logged and swallowed.
            try {
                noteContext.startActivityAsUser(intent, new UserHandle(UserHandle.myUserId()));
            } catch (Exception e) {
                FloatingBallLog.error("NoteFunction", "startActivityAsUser: " + e.getMessage());
            }
        } else {
            ComponentName componentName = new ComponentName("com.android.notes", "com.android.notes.EditWidget");
            // The display id travels with the event, and in this branch it is always 0.
            EventBus.getDefault().send(new StartToFreeFormStackEvent(componentName,
                    focusedDisplay));
        }
    }

    /**
     * Unlike the payment functions, this does not check whether the package is installed; it only
     * refuses while a prompt is already showing.
     */
    final void showInstallDialog() {
        if ((dialog != null) && (dialog.isShowing())) {
            return;
        }
        String title = noteContext.getResources().getString(2131493035);
        // The message resource is formatted with the title string as its argument, so the final
        // text depends on both resources.
        String message = noteContext.getResources().getString(2131493044, title);

        AlertDialog.Builder builder = new AlertDialog.Builder(noteContext, 51314692);
        builder.setTitle(2131493040);
        builder.setMessage(message);
        builder.setPositiveButton(2131493042, new NotesInstallClickListener(this));
        builder.setNegativeButton(2131492896, new NoteDialogCancelListener(this));
        builder.setOnDismissListener(new NoteDialogDismissListener(this));

        // Stored before show() so the listeners and the showing check act on this instance.
        dialog = builder.create();
        VersionUtils.attachShowListener(noteContext, dialog);
        // The type must be set before show() for the dialog to appear at the keyguard dialog layer
        // from this non-activity context.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        dialog.show();
    }

    /**
     * Both branches use the same ROM-dependent icon and keep the current title; a restriction only
     * adds the grey tint.
     */
    private void refreshState() {
        if (selected) {
            FloatingBallLog.info("NoteFunction", "refresh state for forbid");
            FunctionState tempDisabledState = new FunctionState();
            tempDisabledState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165319 : 2131165316, null);
            tempDisabledState.tintColor = Color.GRAY;
            tempDisabledState.title = state.title;
            tempDisabledState.alpha = -1;
            applyState(tempDisabledState);
        } else {
            FunctionState normalState = new FunctionState();
            normalState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165319 : 2131165316, null);
            normalState.title = state.title;
            normalState.alpha = -1;
            applyState(normalState);
        }
    }

    @Override
    public void triggerAction() {
        // Base handling runs before any refusal check.
        super.triggerAction();
        if (selected) {
            FloatingBallLog.info("NoteFunction", "forbid use");
            return;
        }
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // Checked after the control-center toggle, so the panel is still toggled when the tap ends
        // with the warning toast.
        if ((SystemServicesProxy.getInstance(noteContext).isDockedStackExists()) && (VersionUtils.splitScreenOs11)) {
            showWarningToast();
            return;
        }
        // Passing the launcher object means the next step is decided inside toggleFloatingBall,
        // not here.
        toggleFloatingBall(new NoteCheckLauncher(this));
    }

    @Override
    public void onLongClick() {
        // Adds nothing to the base long-click handling.
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        // Cached for the power-saving refusal in triggerAction.
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        // Compares a fresh restriction read with the cached flag; refreshState runs only on a real
        // change.
        boolean isForbid = CustomManager.getInstance(noteContext.getApplicationContext()).isAppRestricted("com.android.notes");
        if (selected != isForbid) {
            selected = isForbid;
            refreshState();
        }
    }
}

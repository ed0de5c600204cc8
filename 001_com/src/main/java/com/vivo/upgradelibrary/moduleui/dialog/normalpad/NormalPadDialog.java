/*
 * Builds and lays out the pad form of the upgrade dialog on top of BaseUpgradeDialog. It adds a
 * fun-guide view and a CheckBoxHelper that receives every applied text and checked listener.
 * initDialog picks an activity theme by device name before the base class builds the dialog, then
 * fits and recenters the window, may force the decor view's night mode off, and applies the
 * shown-state styling. onHide repeats the fit so the layout follows the current multi-window
 * state. Devices named "apu(nv-tablet)" skip the fit and get a bold OK button instead.
 */
package com.vivo.upgradelibrary.moduleui.dialog.normalpad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.moduleui.support.CheckBoxHelper;
import com.vivo.upgradelibrary.moduleui.support.util.ActivityCounter;
import com.vivo.upgradelibrary.moduleui.dialog.pad.MultiWindowHelper;
import com.vivo.upgradelibrary.moduleui.dialog.sdkdialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.lang.reflect.Method;

/**
 * Pad variant of the upgrade dialog. It adds the fun-guide view, passes content text and checked
 * listeners on to a CheckBoxHelper, and recenters the window after hide and init.
 */
public class NormalPadDialog extends BaseUpgradeDialog {

	/**
	 * Becomes visible only after applyViewText receives key 3; hideAllViews sets it back to GONE.
	 */
	protected TextView funGuideView;

	protected CheckBox checkBox;

	/**
	 * Created in createContentView or, failing that, in bindViews; applyViewText and
	 * bindCheckedListener dereference it, so one of those must run first.
	 */
	CheckBoxHelper contentPresenter;

	@Override
	public View createContentView(Activity activity) {
		dialogView = View.inflate(activity, R.layout.vivo_upgrade_dialog_message, null);
		contentPresenter = new CheckBoxHelper(dialogView,checkBox);
		return dialogView;
	}

	@Override
	protected final void applyButtonStyle(int showCount) {
		super.applyButtonStyle(showCount);
		// The device name is lowercased first, so the match ignores case.
		if ("apu(nv-tablet)".equals(BuildUtil.getDeviceName().toLowerCase())) {
			okButton.getPaint().setFakeBoldText(true);
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
		Logger.info("NormalPadDialog", "showConfigurationChangedView");
		// Reapplies the line cap and centering after hiding, so the window fits the current
		// split-screen state.
		resizeForWindow(dialog);
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		funGuideView = dialogView.findViewById(R.id.vivo_upgrade_v_fun_guide);
		if(contentPresenter == null){
			contentPresenter = new CheckBoxHelper(dialogView, checkBox);
		}
		contentPresenter.bindViews();
	}

	@Override
	protected void hideAllViews() {
		super.hideAllViews();
		setVisibilityValue(funGuideView, View.GONE);
	}

	@Override
	protected final void applyViewText(Integer key, String text) {
		super.applyViewText(key, text);
		// key is unboxed for this test, so it must not be null. Key 3 fills and reveals the
		// fun-guide view, and every key, 3 included, still reaches the helper below.
		if (key == 3) {
			ActivityCounter.applyText(text, funGuideView);
			setVisibilityValue(funGuideView, View.VISIBLE);
		}
		contentPresenter.applyText(key,text);
	}

	@Override
	protected final void bindClickListener(Integer key, View.OnClickListener listener) {
		super.bindClickListener(key, listener);
		if (key == 3) {
			setClickListener(funGuideView, listener);
		}
	}


	@Override
	protected final void bindCheckedListener(Integer key, CompoundButton.OnCheckedChangeListener listener) {
		super.bindCheckedListener(key, listener);
		contentPresenter.bindCheckedListener(key,listener);
	}

	private void resizeForWindow(CompatDialog compatDialog) {
		String device_name = BuildUtil.getDeviceName().toLowerCase();
		if ("apu(nv-tablet)".equals(device_name)) {
			Logger.debug("NormalPadDialog", "device is genius_tablet no resize dialog");
			return;
		}
		VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
		// All three must exist, because the window state is read from the host activity and the
		// layout goes to the inner dialog's window.
		if (activity != null && compatDialog != null && compatDialog.getDialog() != null) {
			MultiWindowHelper localMultiWindowHelper = new MultiWindowHelper();
			MultiWindowHelper.ActivityWindowState windowState = localMultiWindowHelper.getWindowState(activity);
			Logger.info("NormalPadDialog", "showConfigurationChangedView：" + windowState);
			Window window = compatDialog.getDialog().getWindow();
			if (descMessageView != null) {
				// A portrait window a third of the screen tall allows 3 description lines; every
				// other state, full screen included, allows 10.
				if (MultiWindowHelper.ActivityWindowState.PORTRAIT_ONE_THIRD == windowState) {
					descMessageView.setMaxLines(3);
				} else {
					descMessageView.setMaxLines(10);
				}
			}
			applyWindowLayout(window);
		}
	}

	private static void applyWindowLayout(Window window) {
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Zero offset with CENTER gravity puts the window in the middle; the edited attributes
			// are reported through the window callback rather than set with setAttributes.
			layoutParams.y = 0;
			layoutParams.gravity = Gravity.CENTER;
			window.getCallback().onWindowAttributesChanged(layoutParams);
		}
	}

	@Override
	public final void initDialog() {

		Activity activity = VivoUpgradeActivityDialog.getActivity();
		if (activity != null) {
			String device_name = BuildUtil.getDeviceName().toLowerCase();
			// Only the exact lowercased name "tablet" gets the first style, and any other name,
			// "apu(nv-tablet)" included, gets the second; both are set before super.initDialog
			// builds the dialog.
			if ("tablet".equals(device_name)) {
				activity.setTheme(R.style.vivo_upgrade_normal_vivo_pad);
				Logger.info("NormalPadDialog", "supportOS  normal_vivo_pad");
			} else {
				activity.setTheme(R.style.vivo_upgrade_normal_genius_pad);
				Logger.info("NormalPadDialog", "supportOS  normal_genius_pad");
			}
		}
		// Read before the base init; the transparent background and applyDialogStyle at the end
		// both use this value.
		shown = ActivityCounter.isDialogShown();
		super.initDialog();

		resizeForWindow(dialog);

		View view = dialogView;
		// On API 28 and above, when the builder reports no night-mode support, the decor view's
		// setNightMode is called by reflection with 0; a missing method is only logged.
		if (Build.VERSION.SDK_INT >= 28 && !UpgradeModleBuilder.isIsSupportNightMode()) {
			Activity activity1 = VivoUpgradeActivityDialog.getActivity();
			if (activity1 != null) {
				Window window = activity1.getWindow();
				View decorView = window.getDecorView();
				Logger.debug("NormalPadDialog", "setNightMode mode:" + 0);
				if (decorView != null) {
					try {
						Method setNightMode = decorView.getClass().getMethod("setNightMode", int.class);
						setNightMode.invoke(decorView, 0);
					} catch (Exception exception) {
						Logger.debug("NormalPadDialog", "setNightMode exception:" + exception);
					}
				}

			}
		}



		// A dialog already marked as shown gets a transparent content background.
		if (shown && view != null) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		ActivityCounter.applyDialogStyle(shown, dialog);
	}




}

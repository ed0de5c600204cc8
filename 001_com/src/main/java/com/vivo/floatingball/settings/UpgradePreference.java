/*
 * Settings entry that shows the app version and an update dot. checkUpdate asks UpgradeManager to
 * run a check, with this object as the callback. onUpdateChecked posts code 1 or 0 to an
 * UpgradeHandler, which records hasUpdate and toggles the dot, so the result reaches the view only
 * through that handler. The row view is inflated once in the two-argument constructor and reused
 * by onCreateView, which caches its children. onBindView then dims or restores those children
 * according to the enabled state tracked in pending.
 */
package com.vivo.floatingball.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.floatingball.upgrade.UpgradeCheckCallback;
import com.vivo.floatingball.upgrade.UpgradeManager;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

public class UpgradePreference extends Preference implements UpgradeCheckCallback {

    private static final String TAG = "VivoFloatingBall:UpgradePreference";
    ImageView updateDot;
    boolean hasUpdate = false;
    private View view;
    private TextView summaryTextView;
    private ViewGroup root;
    private ImageView arrow;
    private float sysVersion;
    /**
     * Created without a Looper argument, so the handler is bound to the thread that constructs the
     * preference.
     */
    private Handler updateHandler = new UpgradeHandler(this);

    /**
     * Mirrors the last setEnabled value and starts as false, so the row draws dimmed until
     * setEnabled(true) is called.
     */
    private boolean pending;

    public UpgradePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor inflates the row view that onCreateView returns. root is still
        // null at this point, so the layout is inflated without a parent.
        view = LayoutInflater.from(getContext()).inflate(R.layout.pending_layout_preference, root, false);
    }

    public UpgradePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Active styling draws a black summary and a fully opaque arrow. Inactive styling draws gray
     * text and a 0.3 alpha arrow, and hides the dot. Active styling does not show the dot again;
     * that is left to onCreateView and the handler.
     */
    private void updateActiveState(boolean active) {
        if (active) {
            summaryTextView.setTextColor(Color.BLACK);
            arrow.setAlpha(1.0f);
        } else {
            summaryTextView.setTextColor(Color.GRAY);
            updateDot.setVisibility(View.INVISIBLE);
            arrow.setAlpha(0.3f);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Reapplies the enabled styling on every bind, which relies on onCreateView having already
        // looked up the child views.
        updateActiveState(pending);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass's view is discarded, and the view inflated in the constructor is returned
        // instead.
        super.onCreateView(parent);
        root = parent;

        summaryTextView = (TextView) view.findViewById(R.id.text_summary);
        summaryTextView.setTextColor(Color.BLACK);
        updateDot = (ImageView) view.findViewById(R.id.updateDot);
        // Applies any update result that arrived before the view existed.
        if (updateDot != null) {
            updateDot.setVisibility(hasUpdate ? View.VISIBLE : View.INVISIBLE);
        }

        TextView versionInfo = (TextView) view.findViewById(R.id.upgrade_versionInfo);
        ReflectUtils.invokeMethod(versionInfo, "setNightMode", new Class[]{int.class}, new Object[]{0});
        versionInfo.setText(buildVersionText());
        arrow = (ImageView) view.findViewById(R.id.arrow);
        sysVersion = VersionUtils.getRomVersion();
        // On ROM 12 or later the arrow is shown; older ROMs hide it entirely.
        if (sysVersion >= 12.0f) {
            ReflectUtils.invokeMethod(arrow, "setNightMode", new Class[]{int.class}, new Object[]{0});
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        pending = enabled;
        super.setEnabled(enabled);
    }

    public void checkUpdate(OnExitApplicationCallback listener) {
        FloatingBallLog.info(TAG, "checkUpate");
        UpgradeManager.getInstance().checkUpgrade(this, listener);
    }

    private CharSequence buildVersionText() {

        FloatingBallLog.info(TAG, "version :" + FloatingBallUtils.getAppVersion(false));

        String title = getContext().getResources().getString(R.string.pref_version);
        String version = FloatingBallUtils.getAppVersion(false);

        // On ROM 12 or later the text is the bare version; older ROMs prepend the pref_version
        // string.
        return VersionUtils.getRomVersion() >= 12.0f ? version : title + version;
    }

    @Override
    public void onUpdateChecked(boolean hasUpdate) {
        FloatingBallLog.debug(TAG, "onUpdate >> " + hasUpdate);

        // The result is passed as message code 1 or 0, so the views change on the handler's thread
        // rather than in this callback.
        if (hasUpdate) {
            updateHandler.sendEmptyMessage(1);
        } else {
            updateHandler.sendEmptyMessage(0);
        }
    }
}

/*
 * Shows a small floating volume panel, with a stream icon and a progress bar, next to the floating
 * ball's second panel. Event bus handlers drive it: a VolumeChangedEvent picks the icon for the
 * stream and volume and fills the bar, a RingerModeChangedEvent switches to stream 2 and shows the
 * ringer icon, a VibrateChangedEvent updates the stream 2 icon, and FloatingBallStateChangedEvent
 * decides whether volume changes are shown at all. show positions the panel, fades it in and
 * restarts a 2-second timer, after which VolumePanelHandler fades it out. setFloatingBallManager
 * must be called before any show.
 */
package com.vivo.floatingball.volume;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.FloatingBallStateChangedEvent;
import com.vivo.floatingball.events.RingerModeChangedEvent;
import com.vivo.floatingball.events.VibrateChangedEvent;
import com.vivo.floatingball.events.system.VolumeChangedEvent;
import com.vivo.floatingball.ui.AnimatedFloatingBallIdleView;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;

public class VolumePanel extends FrameLayout {
    private static final String TAG = "VolumePanel";
    /**
     * The stream whose icon is displayed; show and the vibrate handler also read it to decide
     * whether the stream 2 logic applies.
     */
    int currentStreamType;
    private View iconView;
    private ImageView mIconImage;
    private Context mContext;
    ProgressBar progressBar;
    FloatingBallManager floatingBallManager;
    private AnimatedFloatingBallIdleView mFloatingBallIdleView;
    private Handler handler = new VolumePanelHandler(this);
    private int idleIconSize;
    private int iconPaddingSize;
    private int iconMarginSize;
    private int menuIconMargin;
    private int panelMarginOffset;
    private int firstLevelPadding;
    private int paddingStart;
    private int paddingBottom;
    private int panelMargin;
    /**
     * False until a FloatingBallStateChangedEvent reports the ball visible; while it is false,
     * volume changes are ignored.
     */
    private boolean floatingBallVisible;
    VolumeHelper volumeHelper;

    public VolumePanel(Context context) {
        this(context, (AttributeSet) null);
    }

    private void scheduleHide() {
        // Removing the pending hide first means every show restarts the full 2000 ms countdown
        // instead of keeping an earlier deadline.
        if (this.handler.hasMessages(1000)) {
            this.handler.removeMessages(1000);
        }
        this.handler.sendEmptyMessageDelayed(1000, 2000);
    }

    public final void onBusEvent(VolumeChangedEvent volumeChangedEvent) {
        String str = "volume type: " + VolumeHelper.streamTypeName(volumeChangedEvent.streamType) + " value: " + volumeChangedEvent.volume;
        FloatingBallLog.info(TAG, "onBusEvent(VolumeChangedEvent) >> msg = " + str);
        if (this.floatingBallVisible) {
            if (this.volumeHelper != null) {
                VolumeHelper.StreamConfig streamConfig = (VolumeHelper.StreamConfig) VolumeHelper.streamConfigs.get(Integer.valueOf(volumeChangedEvent.streamType));
                // Streams without a config, which means any type outside VolumeHelper.streamTypes,
                // leave the panel unchanged.
                if (streamConfig != null) {
                    this.currentStreamType = volumeChangedEvent.streamType;
                    // Stream 3 switches to the alternative icons while music plays over Bluetooth
                    // A2DP; other streams use the normal icon unless the volume is 0.
                    if (this.currentStreamType == 3) {
                        boolean isMusicOnBluetoothA2dp = this.volumeHelper.isMusicOnBluetoothA2dp();
                        if (volumeChangedEvent.volume == 0) {
                            this.mIconImage.setImageResource(isMusicOnBluetoothA2dp ? streamConfig.iconAltSilent : streamConfig.iconSilent);
                        } else {
                            this.mIconImage.setImageResource(isMusicOnBluetoothA2dp ? streamConfig.iconAltNormal : streamConfig.iconNormal);
                        }
                    } else if (volumeChangedEvent.volume != 0) {
                        this.mIconImage.setImageResource(streamConfig.iconNormal);
                    } else if (this.currentStreamType == 2) {
                        if (this.volumeHelper.isVibrateMode()) {
                            this.mIconImage.setImageResource(streamConfig.iconVibrate);
                        } else {
                            this.mIconImage.setImageResource(streamConfig.iconSilent);
                        }
                    } else {
                        this.mIconImage.setImageResource(streamConfig.iconSilent);
                    }
                    // The maximum is set before the progress, so the volume is measured against
                    // this stream's range.
                    this.progressBar.setMax(streamConfig.maxVolume);
                    this.progressBar.setProgress(volumeChangedEvent.volume);
                    show(false);
                }
            }
        }
    }

    public void setFloatingBallManager(FloatingBallManager floatingBallManager2) {
        this.floatingBallManager = floatingBallManager2;
    }

    public VolumePanel(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void inflateView() {
        this.iconView = LayoutInflater.from(getContext()).inflate(R.layout.floatingball_volume_panel, null);
        addView(this.iconView);
        this.mIconImage = (ImageView) this.iconView.findViewById(R.id.icon);
        this.progressBar = (ProgressBar) this.iconView.findViewById(R.id.progress_bar);
    }

    public void show(boolean z) {
        // Only a call with true, while the panel's visibility is 8 and the stream is 2, re-reads
        // the ring volume and refreshes the icon; the event handlers pass false because they have
        // already set the icon.
        if (z && getVisibility() == 8 && this.currentStreamType == 2) {
            int currentVolume = this.volumeHelper.getCurrentVolume(this.currentStreamType);
            VolumeHelper.StreamConfig streamConfig = (VolumeHelper.StreamConfig) VolumeHelper.streamConfigs.get(Integer.valueOf(this.currentStreamType));
            if (streamConfig == null) {
                return;
            }
            if (currentVolume == 0) {
                if (this.volumeHelper.isVibrateMode()) {
                    this.mIconImage.setImageResource(streamConfig.iconVibrate);
                } else {
                    this.mIconImage.setImageResource(streamConfig.iconSilent);
                }
            } else {
                this.mIconImage.setImageResource(streamConfig.iconNormal);
            }
        }
        updatePosition();
        setVisibility(0);
        // Any shortcuts open on the floating ball are dismissed whenever the panel appears.
        this.floatingBallManager.dismissShortcuts();
        animate().alpha(1.0f).setDuration(200).setInterpolator(FloatingBallConfig.INTERP_MOVE_LINEAR_IN).start();
        scheduleHide();
    }

    public void hideAnimated() {
        // PanelHideEndRunnable runs as the end action once the 100 ms fade finishes.
        animate().alpha(0.0f).setDuration(100).setInterpolator(new LinearInterpolator()).withEndAction(new PanelHideEndRunnable(this)).start();
    }

    public void hideInstantly() {
        setVisibility(4);
    }

    public VolumePanel(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public VolumePanel(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.mContext = context;
        this.volumeHelper = VolumeHelper.getInstance(context);
        Resources resources = context.getResources();
        this.mFloatingBallIdleView = new AnimatedFloatingBallIdleView(context);
        // idleIconSize and iconMarginSize take the screen's oriented height and width; the other
        // sizes come from dimension resources.
        this.idleIconSize = ScreenInfo.getInstance(context).getOrientedHeight();
        this.iconMarginSize = ScreenInfo.getInstance(context).getOrientedWidth();
        this.menuIconMargin = resources.getDimensionPixelSize(2131099765);
        this.paddingStart = resources.getDimensionPixelSize(2131099770);
        this.iconPaddingSize = resources.getDimensionPixelSize(2131099769);
        this.paddingBottom = resources.getDimensionPixelSize(2131099799);
        this.firstLevelPadding = resources.getDimensionPixelSize(2131100002);
        this.panelMarginOffset = resources.getDimensionPixelSize(2131100001);
        this.panelMargin = resources.getDimensionPixelSize(2131100000);
        inflateView();
        // Starts with visibility 4, the same state hideInstantly sets, until the first show.
        setVisibility(4);
    }

    public void updatePosition() {
        // The layout params must be FrameLayout.LayoutParams, so the panel must already be added
        // to a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Example: a second-panel outline with top 500 and left 100, with firstLevelPadding 20 and
        // panelMarginOffset 30, gives a top margin of 480 and a left margin of 130.
        layoutParams.topMargin = (int) (this.floatingBallManager.getSecondPanelOutline().top - ((float) this.firstLevelPadding));
        layoutParams.leftMargin = (int) (this.floatingBallManager.getSecondPanelOutline().left + ((float) this.panelMarginOffset));
        setLayoutParams(layoutParams);
    }

    public final void onBusEvent(FloatingBallStateChangedEvent floatingBallStateChangedEvent) {
        this.floatingBallVisible = floatingBallStateChangedEvent.visible;
    }

    public final void onBusEvent(VibrateChangedEvent vibrateChangedEvent) {
        // Updates only while stream 2 is current, and only toward the vibrate icon; turning
        // vibrate off leaves the current icon until the next volume or ringer event.
        if (this.currentStreamType == 2) {
            VolumeHelper.StreamConfig streamConfig = (VolumeHelper.StreamConfig) VolumeHelper.streamConfigs.get(Integer.valueOf(this.currentStreamType));
            if (streamConfig == null) {
                return;
            }
            if (this.volumeHelper.isVibrateMode()) {
                this.mIconImage.setImageResource(streamConfig.iconVibrate);
            }
        }
    }

    public final void onBusEvent(RingerModeChangedEvent ringerModeChangedEvent) {
        // Any ringer change makes stream 2 current, so later vibrate events and show(true) apply
        // to it.
        this.currentStreamType = 2;
        VolumeHelper.StreamConfig streamConfig = (VolumeHelper.StreamConfig) VolumeHelper.streamConfigs.get(Integer.valueOf(this.currentStreamType));
        if (streamConfig == null) {
            return;
        }
        int i = ringerModeChangedEvent.ringerMode;
        // Mode 0 shows the silent icon, 1 the vibrate icon and 2 the normal icon; any other value
        // keeps the previous icon.
        if (i == 0) {
            this.mIconImage.setImageResource(streamConfig.iconSilent);
        } else if (i != 1) {
            if (i == 2) {
                this.mIconImage.setImageResource(streamConfig.iconNormal);
            }
        } else {
            this.mIconImage.setImageResource(streamConfig.iconVibrate);
        }
        // RingerModeUpdateTask runs on AsyncTask's background executor, and the panel is shown
        // here without checking floatingBallVisible.
        AsyncTask.execute(new RingerModeUpdateTask(this, streamConfig));
        show(false);
    }
}

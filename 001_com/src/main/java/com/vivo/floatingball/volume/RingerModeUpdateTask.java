package com.vivo.floatingball.volume;

/**
 * Reads the stream's volume off the main thread after a ringer-mode change and puts it on the
 * panel's progress bar.
 */
class RingerModeUpdateTask implements Runnable {
    final VolumePanel panel;
    final VolumeHelper.StreamConfig streamConfig;

    RingerModeUpdateTask(VolumePanel panel, VolumeHelper.StreamConfig streamConfig) {
        this.panel = panel;
        this.streamConfig = streamConfig;
    }

    @Override
    public void run() {
        int volume = panel.volumeHelper.getCurrentVolume(streamConfig.streamType);
        panel.progressBar.setMax(streamConfig.maxVolume);
        panel.progressBar.setProgress(volume);
    }
}

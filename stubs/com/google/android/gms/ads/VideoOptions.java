// Stand-in for the ads SDK's VideoOptions: holds the start-muted flag; no ad video exists here.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Never. */
    public boolean getCustomControlsRequested() {
        return false;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

// Stand-in for the ads SDK's VideoOptions: holds the start-muted flag; no ad video exists here.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Custom controls requested: never. */
    public boolean a() {
        return false;
    }

    /** Start muted. */
    public boolean b() {
        return startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        /** setStartMuted. */
        public Builder b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** build. */
        public VideoOptions a() {
            return new VideoOptions(startMuted);
        }
    }
}

// Stand-in for the ads SDK's VideoController: there is never ad video here.
package com.google.android.gms.ads;

public class VideoController {
    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    /** 0 = nothing playing. */
    public int getPlaybackState() {
        return 0;
    }

    public void stop() {
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}

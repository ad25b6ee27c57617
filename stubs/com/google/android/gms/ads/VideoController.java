// Stand-in for the ads SDK's VideoController: there is never ad video here.
package com.google.android.gms.ads;

public class VideoController {
    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** hasVideoContent. */
    public boolean b() {
        return false;
    }

    /** Playback state; 0 = nothing playing. */
    public int a() {
        return 0;
    }

    /** Stop. */
    public void c() {
    }

    public static class VideoLifecycleCallbacks {
        /** Video ended. */
        public void a() {
        }
    }
}

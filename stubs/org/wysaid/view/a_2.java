// Stand-in for CGE's camera view base (obfuscated name): a GLSurfaceView without GL or camera device that keeps the
// camera facing and picture size and fires its on-create callback once on the main looper.
package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class a_2 extends GLSurfaceView {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean backCamera = true;
    protected int pictureWidth = 640;
    protected int pictureHeight = 480;

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the back camera is in use. */
    public boolean c() {
        return backCamera;
    }

    /** presetCameraForward: true for the back camera. */
    public void f(boolean back) {
        backCamera = back;
    }

    /** presetRecordingSize: there is no preview stream here. */
    public void g(int width, int height) {
    }

    /** setPictureSize. */
    public void l(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /** switchCamera. */
    public void k() {
        backCamera = !backCamera;
    }

    /** setFlashLightMode: only the back camera has a flash. */
    public boolean j(String mode) {
        return backCamera;
    }

    /** Release the camera; the callback, if any, is posted to the main looper once done. */
    public void h(Runnable onReleased) {
        i.a.a.a_2.c().o();
        if (onReleased != null) {
            mainHandler.post(onReleased);
        }
    }

    /** There is no preview to fit here. */
    public void setFitFullView(boolean fit) {
    }

    /** Fires the callback once, posted to the main looper. */
    public void setOnCreateCallback(c_2 callback) {
        if (callback != null) {
            mainHandler.post(callback::a);
        }
    }

    /** No GL thread runs here, so there is nothing to resume. */
    @Override
    public void onResume() {
    }

    /** No GL thread runs here, so there is nothing to pause. */
    @Override
    public void onPause() {
    }

    /** Take-picture callback. */
    public interface e_2 {
        void a(android.graphics.Bitmap bitmap);
    }

    /** On-create callback. */
    public interface c_2 {
        void a();
    }
}

// Stand-in for CGE's camera view base: a GLSurfaceView without GL or camera device that keeps the
// camera facing and picture size and fires its on-create callback once on the main looper.
package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean backCamera = true;
    protected int pictureWidth = 640;
    protected int pictureHeight = 480;

    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the back camera is in use. */
    public boolean isCameraBackForward() {
        return backCamera;
    }

    /** True for the back camera. */
    public void presetCameraForward(boolean back) {
        backCamera = back;
    }

    /** There is no preview stream here. */
    public void presetRecordingSize(int width, int height) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void switchCamera() {
        backCamera = !backCamera;
    }

    /** Only the back camera has a flash. */
    public boolean setFlashLightMode(String mode) {
        return backCamera;
    }

    /** Release the camera; the callback, if any, is posted to the main looper once done. */
    public void release(Runnable onReleased) {
        org.wysaid.camera.CameraInstance.getInstance().stopCamera();
        if (onReleased != null) {
            mainHandler.post(onReleased);
        }
    }

    /** There is no preview to fit here. */
    public void setFitFullView(boolean fit) {
    }

    /** Fires the callback once, posted to the main looper. */
    public void setOnCreateCallback(OnCreateCallback callback) {
        // Fires even though no surface exists, whereas CGE calls it from the GL thread once the
        // surface is created.
        if (callback != null) {
            mainHandler.post(callback::createOver);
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

    public interface TakePictureCallback {
        void takePictureOK(android.graphics.Bitmap bitmap);
    }

    public interface OnCreateCallback {
        void createOver();
    }
}

// Stand-in for CGE's camera preview view: keeps the filter settings; taking a picture hands back a plain bitmap
// of the picture size on the main looper (there is no camera device or GL here).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;

public class CameraGLSurfaceViewWithTexture extends CameraGLSurfaceView {
    private String filterConfig = "";
    private float filterIntensity = 1f;

    public CameraGLSurfaceViewWithTexture(Context context) {
        super(context);
    }

    public CameraGLSurfaceViewWithTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** The shutter fires now, the picture (unfiltered, blank) is posted to the main looper. */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutter, String config, float intensity, boolean mirrorFront) {
        if (shutter != null) {
            shutter.onShutter();
        }
        int width = pictureWidth;
        int height = pictureHeight;
        // config, intensity and mirrorFront are ignored here, whereas CGE filters the photo with
        // that config and intensity and mirrors front-camera shots.
        mainHandler.post(() -> callback.takePictureOK(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}

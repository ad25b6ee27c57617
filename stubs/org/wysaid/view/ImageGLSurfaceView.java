// Stand-in for CGE's image filter view: a GLSurfaceView without GL work that keeps the bitmap, filter config and
// intensity, and hands back an unfiltered copy of the bitmap as the "result".
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class ImageGLSurfaceView extends GLSurfaceView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap imageBitmap;
    private String filterConfig = "";
    private float filterIntensity = 1f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Only the reference is kept, whereas CGE's view uploads the bitmap into a GL texture.
        imageBitmap = bitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setFilterWithConfig(String config) {
        // Only the string is stored, whereas CGE's view parses it into a filter chain on the GL
        // thread.
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** With a single filter kept here, every index sets the one intensity. */
    public void setFilterIntensityForIndex(float intensity, int index) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    /** Nothing is drawn here, so the display mode changes nothing. */
    public void setDisplayMode(DisplayMode mode) {
    }

    /** Fires the callback once, posted to the main looper (the "surface" is ready at once). */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        if (callback != null) {
            mainHandler.post(callback::surfaceCreated);
        }
    }

    /** Posts a mutable unfiltered copy of the bitmap (null without one) to the main looper. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap source = imageBitmap;
        mainHandler.post(() -> callback.get(source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /** Drops the bitmap reference; the bitmap belongs to the caller. */
    public void release() {
        imageBitmap = null;
    }

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }
}

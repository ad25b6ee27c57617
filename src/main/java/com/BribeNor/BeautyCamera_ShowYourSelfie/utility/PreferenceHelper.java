/*
 * Stores three on/off camera settings in one private preference file. Each getter reads its key
 * with a default of false, and each setter writes that one key. The singleton keeps no Context, so
 * every call must pass one in.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera's blur, vignette and touch-capture switches, kept in SharedPreferences; all start off.
 */
public class PreferenceHelper {
    private static final String PREFS = "camera_settings";
    private static final String KEY_BLUR = "blur";
    private static final String KEY_VIGNETTE = "vignette";
    private static final String KEY_TOUCH_CAPTURE = "touch_capture";

    private static PreferenceHelper instance;

    private PreferenceHelper() {
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * getSharedPreferences returns the same instance for the same name within a process, so
     * looking it up on every call is cheap.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isBlurEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BLUR, false);
    }

    public void setBlurEnabled(Context context, boolean enabled) {
        // apply updates memory at once and writes to disk later, so a read straight after sees the
        // new value.
        prefs(context).edit().putBoolean(KEY_BLUR, enabled).apply();
    }

    public boolean isVignetteEnabled(Context context) {
        return prefs(context).getBoolean(KEY_VIGNETTE, false);
    }

    public void setVignetteEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_VIGNETTE, enabled).apply();
    }

    public boolean isTouchCaptureEnabled(Context context) {
        return prefs(context).getBoolean(KEY_TOUCH_CAPTURE, false);
    }

    public void setTouchCaptureEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_TOUCH_CAPTURE, enabled).apply();
    }
}

/*
 * Publishes the running Application in the static instance field once onCreate runs; until then it
 * is null.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import android.app.Application;

/**
 * The application; code without a Context at hand (FilterItem.format) reads resources through
 * instance.
 */
public class SelfieApp extends Application {
    public static SelfieApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

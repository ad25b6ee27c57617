// Stand-in for the ads SDK's NativeAd: a type only; no native ad is ever loaded here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}

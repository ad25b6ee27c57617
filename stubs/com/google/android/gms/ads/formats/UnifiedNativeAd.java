// Stand-in for the ads SDK's UnifiedNativeAd: a type only; no native ad is ever loaded, so no instance exists.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd extends NativeAd {
    /** destroy. */
    public abstract void a();

    /** Advertiser. */
    public abstract String b();

    /** Body. */
    public abstract String c();

    /** Call to action. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Icon. */
    public abstract NativeAd.Image f();

    /** Images. */
    public abstract List<NativeAd.Image> g();

    /** Price. */
    public abstract String h();

    /** Star rating. */
    public abstract Double i();

    /** Store. */
    public abstract String j();

    public abstract VideoController k();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

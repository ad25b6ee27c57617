// Stand-in for the interstitial ads library's builder: makes an InterstitialManager that never has an ad.
package com.app.ads.interstitial;

import android.content.Context;

public class InterstitialManagerBuilder {
    private final Context context;
    private final InterstitialManager.Listener listener;

    private InterstitialManagerBuilder(Context context, InterstitialManager.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static InterstitialManagerBuilder with(Context context, InterstitialManager.Listener listener) {
        return new InterstitialManagerBuilder(context, listener);
    }

    public InterstitialManager build() {
        return new InterstitialManager(context, listener);
    }
}

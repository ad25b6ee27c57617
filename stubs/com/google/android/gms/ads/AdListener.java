// Stand-in for the ads SDK's AdListener: ad loaders and the interstitial report every load as failed through it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

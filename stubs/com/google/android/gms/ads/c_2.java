// Stand-in for the ads SDK's AdListener (obfuscated name): the interstitial reports failed loads through it.
package com.google.android.gms.ads;

public abstract class c_2 {
    /** Ad closed. */
    public void A() {
    }

    /** Ad failed to load. */
    public void onAdFailedToLoad(n error) {
    }
}

// Stand-in for the ads SDK's AdListener: ad loaders report every load as failed through it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}

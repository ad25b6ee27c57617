// Stand-in for the ads SDK's InterstitialAd (obfuscated name): never loads; each load reports failure on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    private c_2 listener;

    public m(Context context) {
    }

    /** setAdUnitId. */
    public void f(String adUnitId) {
    }

    /** loadAd: fails, as there is no ad network. */
    public void c(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(n.noFill());
            }
        });
    }

    /** setAdListener. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** isLoaded. */
    public boolean b() {
        return false;
    }

    /** show: nothing is loaded, so nothing shows. */
    public void i() {
    }
}

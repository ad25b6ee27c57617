// Stand-in for the ads SDK's RewardedAd (obfuscated name): never loads; load and show report failure on the main looper.
package com.google.android.gms.ads.h0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.n;

public class b_2 {
    public b_2(Context context, String adUnitId) {
    }

    /** isLoaded. */
    public boolean a() {
        return false;
    }

    /** load: fails, as there is no ad network. */
    public void b(f_2 request, d_2 callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.d(new n(3, "No ad network available")));
    }

    /** show: nothing is loaded, so showing fails. */
    public void c(Activity activity, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.c(new com.google.android.gms.ads.a_2(0, "The ad is not ready")));
    }
}

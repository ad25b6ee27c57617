// Stand-in for the ads SDK's RewardedAdLoadCallback (obfuscated name): told of every load's failure.
package com.google.android.gms.ads.h0;

import com.google.android.gms.ads.n;

public abstract class d_2 {
    /** Loaded. */
    public void e() {
    }

    /** Failed to load. */
    public void d(n error) {
    }
}

// Stand-in for the ads SDK's RewardedAdCallback (obfuscated name): told that showing failed.
package com.google.android.gms.ads.h0;

public abstract class c_2 {
    /** Closed. */
    public void a() {
    }

    /** Failed to show. */
    public void c(com.google.android.gms.ads.a_2 error) {
    }

    /** Opened. */
    public void d() {
    }

    /** Reward earned. */
    public void e(a_2 reward) {
    }
}

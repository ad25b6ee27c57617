// Stand-in for the ads SDK's RewardItem (obfuscated name): a type only; no reward is ever earned here.
package com.google.android.gms.ads.h0;

public interface a_2 {
}

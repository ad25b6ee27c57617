// Stand-in for the ads SDK's RewardItem: a type only; no reward is ever earned here.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}

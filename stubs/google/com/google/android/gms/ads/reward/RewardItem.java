// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK): what a watched
// rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}

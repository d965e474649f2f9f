// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which no registry here
// serves. The ad stand-ins call these; every callback is empty unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}

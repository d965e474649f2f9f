/*
 * Loads and shows rewarded and interstitial ads; the loaded state comes back through a callback.
 */
package com.lanbeto.rush.interfaces

interface AdMob {
    fun loadRewardedAd()
    fun showRewardedAd()
    fun isRewardedAdLoaded(loaded : (isLoaded : Boolean) -> Unit)
    fun loadInterstitialAd()
    fun showInterstitialAd()
}

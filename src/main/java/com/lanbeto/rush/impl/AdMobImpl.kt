package com.lanbeto.rush.impl

import com.badlogic.gdx.Gdx
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.lanbeto.rush.AndroidLauncher
import com.lanbeto.rush.interfaces.AdMob

/**
 * Serves the game's ad calls on the UI thread through the launcher's interstitial and rewarded ad, and
 * receives the rewarded ad's callbacks (AndroidLauncher sets it as the rewarded ad's listener).
 */
class AdMobImpl(private val launcher: AndroidLauncher) : AdMob, RewardedVideoAdListener {

    override fun loadRewardedAd() {
        launcher.runOnUiThread { launcher.loadRewardedVideoAd() }
    }

    override fun showRewardedAd() {
        launcher.runOnUiThread {
            val ad = launcher.rewardedVideoAd
            if (ad != null && ad.isLoaded) ad.show()
        }
    }

    override fun isRewardedAdLoaded(loaded: (isLoaded: Boolean) -> Unit) {
        launcher.runOnUiThread {
            val isLoaded = launcher.rewardedVideoAd?.isLoaded ?: false
            Gdx.app.postRunnable { loaded(isLoaded) }
        }
    }

    override fun loadInterstitialAd() {
        launcher.runOnUiThread { launcher.loadInterstitialAd() }
    }

    override fun showInterstitialAd() {
        launcher.runOnUiThread {
            val ad = launcher.interstitialAd
            if (ad != null && ad.isLoaded) ad.show()
        }
    }

    override fun onRewarded(reward: RewardItem?) {
        launcher.shouldReward()
    }

    override fun onRewardedVideoAdClosed() {
        // The next video is asked for as soon as one closes, so the next offer has one ready.
        launcher.loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}

    override fun onRewardedVideoCompleted() {}
}

/*
 * Hosts the libGDX game in an Android activity and connects it to ads, sign-in and billing.
 * onCreate starts AdMob, builds the ServiceManager, loads an interstitial and a rewarded ad, then
 * starts GdxGame with compass and accelerometer off. The ServiceManager must exist before the
 * rewarded ad is created, because its adMob object becomes the rewarded listener. Sign-in results
 * come back through onActivityResult, go to Firebase and reach the game through authenticated.
 * Billing sees the same activity results and is released in onDestroy, while back presses go to
 * the game first.
 */
package com.lanbeto.rush

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PlayGamesAuthProvider
import com.lanbeto.rush.impl.AdMobImpl
import com.lanbeto.rush.impl.AuthenticationImpl
import com.lanbeto.rush.impl.BillingImpl
import com.lanbeto.rush.interfaces.GameServices

class AndroidLauncher : AndroidApplication(), GameServices {

    private var game: GdxGame? = null
    private var serviceManager: ServiceManager? = null

    var interstitialAd: InterstitialAd? = null
    var rewardedVideoAd: RewardedVideoAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MobileAds.initialize(this, getString(R.string.admob_app_id))
        // Built before createAndLoadNewRewardedAd runs, because that method casts serviceManager's
        // adMob to AdMobImpl and a null there would make the cast throw.
        serviceManager = ServiceManager(this)

        createAndLoadNewInterstitialAd()
        createAndLoadNewRewardedAd()

        val config = AndroidApplicationConfiguration()
        config.useCompass = false
        config.useAccelerometer = false

        game = GdxGame(serviceManager)
        initialize(game, config)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so a returning player is signed in again
        // without any sign-in screen.
        serviceManager?.authentication?.signInSilently()
    }

    private fun createAndLoadNewInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd?.adUnitId = getString(R.string.admob_interstitial_id)
        loadInterstitialAd()
        // After each close the same InterstitialAd loads a new ad, so one is ready for the next
        // show; the first load was already started above.
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                loadInterstitialAd()
            }
        }
    }

    private fun createAndLoadNewRewardedAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // Rewarded callbacks go to the AdMobImpl held by serviceManager, not to this activity.
        rewardedVideoAd?.rewardedVideoAdListener = serviceManager?.adMob as AdMobImpl
        loadRewardedVideoAd()
    }

    fun loadInterstitialAd() {
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    fun loadRewardedVideoAd() {
        rewardedVideoAd?.loadAd(getString(R.string.admob_rewarded_id), AdRequest.Builder().build())
    }

    /**
     * Fulfils GameServices and passes the sign-in result straight to the game; the log tag matches
     * the one AuthenticationImpl-related calls use here.
     */
    override fun authenticated(success: Boolean) {
        Log.e("AuthenticationImpl", "authenticated $success")
        game?.authenticated(success)
    }

    override fun shouldReward() {
        game?.shouldReward()
    }

    fun firebaseAuthWithPlayGames(account: GoogleSignInAccount) {
        Log.e("AuthenticationImpl", "firebaseAuthWithPlayGames: " + account.id)

        val auth = FirebaseAuth.getInstance()
        // Turns the Play Games server auth code into a credential for a Firebase sign-in.
        val credential = PlayGamesAuthProvider.getCredential(account.serverAuthCode!!)
        auth.signInWithCredential(credential)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        // Result of the Google sign-in flow
        if (requestCode == AuthenticationImpl.RC_SIGN_IN) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                if (task.isSuccessful) {
                    val account = task.getResult()
                    if (account != null) firebaseAuthWithPlayGames(account)
                }
                // The game is told the task's success even when the account is null; if an
                // exception is thrown instead, it is only logged and the game hears nothing.
                authenticated(task.isSuccessful)
            } catch (e: Exception) {
                Log.e("AuthenticationImpl", "onActivityResult", e)
            }
        }

        // Every result, including the sign-in one, is offered to the billing processor; with no
        // billing object the result counts as not handled and goes to super.
        val handled = serviceManager?.billing?.let { (it as BillingImpl).processor.handleActivityResult(requestCode, resultCode, intent) } ?: false

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onBackPressed() {
        // The game gets the first chance at a back press; only when it returns false does the
        // activity close, and with no game nothing happens.
        game?.let { if (!it.onBackPressed()) {
            super.onBackPressed()
            finish()
        } }
    }

    override fun onDestroy() {
        // The billing processor is released before the activity's own teardown.
        serviceManager?.billing?.let { (it as BillingImpl).processor.release() }
        super.onDestroy()
    }
}

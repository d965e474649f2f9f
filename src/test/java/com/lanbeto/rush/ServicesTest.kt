/*
 * Robolectric tests that drive the whole game through Launch: each seeds preference values in the
 * Launch block, plays a run to game over, then taps game-over, menu or settings buttons and checks
 * Prefs, the ad objects, the activities started for the Activity and the lines the service classes
 * log.
 */
package com.lanbeto.rush

import android.app.Activity
import android.content.Intent
import com.anjlab.android.iab.v3.Constants
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.lanbeto.rush.Launch.Companion.all
import com.lanbeto.rush.Launch.Companion.labels
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.screens.game.PlayScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    /**
     * A run that takes one gem and ends on an enemy.
     */
    private fun Launch.runToGameOver(): PlayScreen {
        // Reuses the screen when it is already a PlayScreen, so calling this again after New Game
        // plays that new run; otherwise play() starts one.
        val play = screen as? PlayScreen ?: play()
        takeAGemAndHitAnEnemy(play)
        // Steps frames until the manager flags game over, then two more pass before the game-over
        // stage is read.
        until { play.manager.isGameOver }
        frames(2)
        return play
    }

    /**
     * The first visible TextButton on the game-over stage with exactly this text; Kotlin's first
     * throws NoSuchElementException when none matches, which fails the test.
     */
    private fun Launch.textButton(play: PlayScreen, text: String) =
        play.gameOverStage.root.all().filterIsInstance<TextButton>().first { it.isVisible && it.text.toString() == text }

    @Test
    fun rewardedVideoAtGameOverDoublesTheRunsGems() {
        // Ten saved gems and a run that takes one: 10 + 1 = 11 after game over, and doubling adds
        // the run's 1 again for 12, shown as the "+   1" label.
        val launch = Launch { putBoolean("tutorial", false).putInt("gems_collected", 10) }
        val play = launch.runToGameOver()
        assertEquals(11, Prefs.gemsCollected)

        launch.tap(launch.textButton(play, Strings.DOUBLE_GEMS))
        launch.frames(2)
        assertEquals(12, Prefs.gemsCollected)
        assertTrue(play.gameOverStage.labels().contains("+   1"))
        // A shown rewarded ad is no longer loaded, so a loaded one here means another was loaded
        // after the reward.
        assertTrue(launch.activity.rewardedVideoAd!!.isLoaded)
    }

    @Test
    fun interstitialShowsAtMostOnceInTwoMinutesAndNeverWithoutAds() {
        val launch = Launch { putBoolean("tutorial", false) }
        val play = launch.runToGameOver()
        val shown = launch.game.lastAdShow
        // The first game over shows an interstitial and stamps lastAdShow; the second, moments
        // later, must leave that stamp unchanged.
        assertTrue(shown > 0)
        launch.tap(launch.button(play.gameOverStage, "new_game_up"))
        launch.runToGameOver()
        assertEquals(shown, launch.game.lastAdShow)

        // With ads_removed set no interstitial shows, so lastAdShow stays 0.
        val paid = Launch { putBoolean("tutorial", false).putBoolean("ads_removed", true) }
        paid.runToGameOver()
        assertEquals(0L, paid.game.lastAdShow)
    }

    @Test
    fun signInFromSettingsReachesTheGameAndGameOverSubmitsTheScore() {
        val launch = Launch { putBoolean("tutorial", false) }
        launch.tap(launch.button(launch.menu.menuStage, "settings_up"))
        val settings = launch.menu.settingsStage
        launch.tap(settings.root.all().filterIsInstance<TextButton>().first { it.text.toString() == Strings.LOG_IN })
        // Sign-in starts an activity for result; handing back RESULT_OK with an empty Intent
        // counts as a successful sign-in, and three frames later the settings show LOG_OUT.
        val signIn = shadowOf(launch.activity).nextStartedActivityForResult
        shadowOf(launch.activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        launch.frames(3)
        assertTrue(settings.labels().contains(Strings.LOG_OUT))

        launch.tap(launch.button(settings, "close_up"))
        launch.tap(launch.button(launch.menu.menuStage, "records_up"))
        assertEquals(9004, shadowOf(launch.activity).nextStartedActivityForResult.requestCode)

        launch.runToGameOver()
        // The score submission is checked through the line AuthenticationImpl logs, which must
        // carry the last run's score.
        assertTrue(ShadowLog.getLogsForTag("AuthenticationImpl").any { it.msg == "submitScore ${Prefs.lastScore}" })

        launch.activity.onBackPressed()
        launch.frames(1)
        launch.tap(launch.button(launch.menu.menuStage, "settings_up"))
        launch.tap(settings.root.all().filterIsInstance<TextButton>().first { it.text.toString() == Strings.LOG_OUT })
        launch.frames(3)
        assertTrue(settings.labels().contains(Strings.LOG_IN))
    }

    @Test
    fun shareSendsTheScoreToTheShareSheetAndEventsAreLogged() {
        val launch = Launch { putBoolean("tutorial", false) }
        val play = launch.runToGameOver()
        launch.tap(launch.button(play.gameOverStage, "share_up"))

        val chooser = shadowOf(launch.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The sent text must be SHARE_TEXT filled in with the last run's score, and the click must
        // reach the analytics log as SHARE_CLICK.
        assertEquals(String.format(Strings.SHARE_TEXT, Prefs.lastScore), send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(ShadowLog.getLogsForTag("AnalyticsImpl").any { it.msg.contains("SHARE_CLICK") })
    }

    @Test
    fun purchaseResultThatNoPurchaseStartedLeavesAdsOn() {
        val launch = Launch()
        // a purchase flow's result (the billing library's request code) as the Play Store would send it
        val result = Intent().putExtra(Constants.RESPONSE_CODE, Constants.BILLING_RESPONSE_RESULT_OK)
            .putExtra(Constants.INAPP_PURCHASE_DATA, """{"productId":"remove_ads","purchaseToken":"token","purchaseState":0}""")
            .putExtra(Constants.RESPONSE_INAPP_SIGNATURE, "")
        // This result arrives although no purchase flow was started, so ads must stay on.
        shadowOf(launch.activity).callOnActivityResult(32459, Activity.RESULT_OK, result)
        launch.frames(2)
        assertFalse(Prefs.isAdsRemoved)
        // Ends this launch by taking the activity through pause, stop and destroy.
        launch.controller.pause().stop().destroy()
    }
}

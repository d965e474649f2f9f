/*
 * One Robolectric test launches with 321 saved gems and a best score of 77, then checks that the
 * game holds the Impl service classes, both ads are loaded, and the first screen is the menu with
 * portals at levels 1 to 3 and both saved numbers among its labels.
 */
package com.lanbeto.rush

import com.lanbeto.rush.Launch.Companion.labels
import com.lanbeto.rush.impl.AdMobImpl
import com.lanbeto.rush.impl.AnalyticsImpl
import com.lanbeto.rush.impl.AuthenticationImpl
import com.lanbeto.rush.impl.BillingImpl
import com.lanbeto.rush.screens.menu.MenuScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launchOpensTheMenuWithTheSavedGemsAndBestScore() {
        val launch = Launch { putInt("gems_collected", 321).putLong("best_score", 77L) }

        val game = launch.game
        assertTrue(game.adMob is AdMobImpl)
        assertTrue(game.analytics is AnalyticsImpl)
        assertTrue(game.authentication is AuthenticationImpl)
        assertTrue(game.billing is BillingImpl)
        assertTrue(launch.activity.interstitialAd!!.isLoaded)
        assertTrue(launch.activity.rewardedVideoAd!!.isLoaded)

        val menu = launch.screen as MenuScreen
        assertEquals(listOf(1, 2, 3), (1..3).map { launch.portal(it).lvl })
        val labels = menu.menuStage.labels()
        // Labels are text, so the Long 77 is matched as "77".
        assertTrue(labels.containsAll(listOf("321", "77")))
    }
}

/*
 * Checks the menu overlays through Launch: the daily reward streak, the settings switches and
 * services, the store's upgrade and purchase buttons, and quest progress. Daily cases seed
 * last_reward and first_reward relative to the current clock in whole days, then tap done and
 * compare the gem balance with the Daily rewards. Store and settings buttons are found by their
 * text, the others by their up picture through Launch.
 */
package com.lanbeto.rush

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.lanbeto.rush.Launch.Companion.all
import com.lanbeto.rush.Launch.Companion.labels
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.quests.Daily
import com.lanbeto.rush.quests.Quest
import com.lanbeto.rush.screens.menu.widgets.daily.DailyRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlaysTest {

    /**
     * 24 × 60 × 60 × 1000 ms, which is one day.
     */
    private val day = 86_400_000L

    /**
     * Finds visible or hidden text buttons whose label equals text exactly, for buttons known by
     * wording rather than picture.
     */
    private fun Launch.textButtons(stage: Stage, text: String) =
        stage.root.all().filterIsInstance<TextButton>().filter { it.text.toString() == text }

    @Test
    fun dailyRewardOnFirstOpenAndTheNextDayContinuesTheStreak() {
        // daily = true keeps Launch from marking today's reward as taken, so a first open shows
        // the dialog with five day rows.
        val first = Launch(daily = true)
        val daily = first.menu.dailyRewardStage
        assertTrue(first.menu.manager.isShowDailyReward)
        assertEquals(5, daily.root.all().filterIsInstance<DailyRow>().size)
        first.tap(first.button(daily, "done_up"))
        assertFalse(first.menu.manager.isShowDailyReward)
        // Done on the first day pays day 1's reward into an empty balance.
        assertEquals(Daily.reward(1), Prefs.gemsCollected)

        val yesterday = System.currentTimeMillis() - day
        // A reward last taken yesterday continues the streak. Only day 2's row shows the TODAY
        // label, and done adds day 2's reward on top of day 1's.
        val next = Launch(daily = true) { putBoolean("first_open", false).putLong("last_reward", yesterday).putLong("first_reward", yesterday) }
        val rows = next.menu.dailyRewardStage.root.all().filterIsInstance<DailyRow>()
        assertEquals(listOf(2), rows.filter { row -> row.children.any { it.isVisible && (it as? Label)?.text?.toString() == Strings.TODAY } }.map { it.item.day })
        next.tap(next.button(next.menu.dailyRewardStage, "done_up"))
        assertEquals(Daily.reward(1) + Daily.reward(2), Prefs.gemsCollected)
    }

    @Test
    fun dailyRewardStartsAgainAfterAGapAndShowsOncePerDay() {
        val now = System.currentTimeMillis()
        // A reward last taken three days ago breaks the streak, so done pays day 1's reward again.
        val launch = Launch(daily = true) { putBoolean("first_open", false).putLong("last_reward", now - 3 * day).putLong("first_reward", now - 5 * day) }
        launch.tap(launch.button(launch.menu.dailyRewardStage, "done_up"))
        assertEquals(Daily.reward(1), Prefs.gemsCollected)

        // Preferences keep today's last_reward from the tap above, so a second launch the same day
        // shows no dialog.
        val again = Launch(daily = true)
        assertFalse(again.menu.manager.isShowDailyReward)
    }

    @Test
    fun settingsSwitchesSaveAndPlayGamesStartsTheSignIn() {
        val launch = Launch()
        launch.tap(launch.button(launch.menu.menuStage, "settings_up"))
        val settings = launch.menu.settingsStage
        // Tapping each of the three switch_on buttons once turns every setting off. Afterwards all
        // three are checked, matching the inverse mapping in SettingsAdapter.
        repeat(3) { launch.tap(launch.buttons(settings, "switch_on")[it]) }
        assertFalse(Prefs.isMusic || Prefs.isEfx || Prefs.isVibration)
        assertEquals(3, launch.buttons(settings, "switch_on").count { it.isChecked })

        launch.tap(launch.textButtons(settings, Strings.LOG_IN).first())
        // Log in starts an activity for result, and the test checks its request code.
        assertEquals(9001, shadowOf(launch.activity).nextStartedActivityForResult.requestCode)

        // Restore purchase must leave isAdsRemoved false here. Two frames pass before the check.
        launch.tap(launch.textButtons(settings, Strings.RESTORE_PURCHASE).first())
        launch.frames(2)
        assertFalse(Prefs.isAdsRemoved)
    }

    @Test
    fun storeUpgradeTakesThePriceAndCanNotBePressedWithoutTheGems() {
        // Starting from 150 gems, the first upgrade row belongs to the shield.
        val launch = Launch { putInt("gems_collected", 150) }
        launch.tap(launch.button(launch.menu.menuStage, "store_up"))
        val store = launch.menu.storeStage
        launch.tap(launch.textButtons(store, Strings.UPGRADE).first())
        assertEquals(2, Prefs.shield.level)
        // The balance falls from 150 to 50, so this upgrade costs 100 gems here, and some label on
        // the store shows 50.
        assertEquals(50, Prefs.gemsCollected)
        assertTrue(store.labels().contains("50"))

        // With 50 gems left, the next shield upgrade is disabled, so the tap changes neither the
        // level nor the balance.
        launch.tap(launch.textButtons(store, Strings.UPGRADE).first())
        assertEquals(2, Prefs.shield.level)
        assertEquals(50, Prefs.gemsCollected)

        // Buying remove-ads leaves ads on here. The row stays, so exactly one BUY button remains.
        launch.tap(launch.textButtons(store, Strings.BUY).first())
        launch.frames(2)
        assertFalse(Prefs.isAdsRemoved)
        assertEquals(1, launch.textButtons(store, Strings.BUY).size)
    }

    @Test
    fun questsShowProgressAndDoneMovesToTheNext() {
        // the second quest, 20 gems, is reached
        val launch = Launch { putInt("quest", 1).putInt("quest_progress", 20) }
        // Quest index 1 with progress 20 is the reached second quest described in the comment
        // above.
        launch.tap(launch.button(launch.menu.menuStage, "quest_up"))
        val quests = launch.menu.questStage
        assertTrue(quests.labels().contains(Quest(1).description()))
        // The progress label is formatted with 1 and the total quest count.
        assertTrue(quests.labels().contains(String.format(Strings.QUEST_PROGRESS, 1, Quest.totalQuests())))

        launch.tap(launch.button(quests, "done_up"))
        // Done pays quest 1's reward into an empty balance and moves on to quest 2, which is not
        // reached, so its done button is gone.
        assertEquals(Quest(1).reward(), Prefs.gemsCollected)
        assertTrue(quests.labels().contains(Quest(2).description()))
        assertFalse(launch.shows(quests, "done_up"))
        launch.tap(launch.button(quests, "close_up"))
        assertFalse(launch.menu.manager.isShowQuest)

        // A quest index equal to the total count means every quest is done, and the stage says so.
        val done = Launch { putInt("quest", Quest.totalQuests()) }
        done.tap(done.button(done.menu.menuStage, "quest_up"))
        assertTrue(done.menu.questStage.labels().contains(Strings.ALL_QUESTS_COMPLETED))
    }
}

/*
 * Hosts the main menu and its five overlay stages, and MenuManager's flags decide which overlays
 * are active. Each frame, update acts and render draws menuStage first and then every open overlay
 * in a fixed order, so later overlays sit on top and the daily reward overlay is topmost. On
 * resume the screen restores input and may open the daily reward overlay, stamping the reward
 * dates in Prefs that DailyRewardStage later turns into a streak day.
 */
package com.lanbeto.rush.screens.menu

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.TimeUtils
import com.lanbeto.rush.GdxGame
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.days
import com.lanbeto.rush.screens.AbstractScreen
import com.lanbeto.rush.screens.menu.stages.DailyRewardStage
import com.lanbeto.rush.screens.menu.stages.LevelDialogStage
import com.lanbeto.rush.screens.menu.stages.MenuStage
import com.lanbeto.rush.screens.menu.stages.QuestStage
import com.lanbeto.rush.screens.menu.stages.SettingsStage
import com.lanbeto.rush.screens.menu.stages.StoreStage

import java.util.Date

class MenuScreen(game: GdxGame) : AbstractScreen(game) {

    val menuStage = MenuStage(this)
    val settingsStage = SettingsStage(this)
    val storeStage = StoreStage(this)
    val questStage = QuestStage(this)
    val levelDialogStage = LevelDialogStage(this)
    val dailyRewardStage = DailyRewardStage(this)
    val manager = MenuManager(this)

    override fun resume() {
        menuStage.resume()
        updateInputProcessor()
        checkDailyReward()
    }

    /**
     * Works on the difference between the days() values of now and Prefs.lastReward. Both branches
     * stamp lastReward before the dialog opens, so the done button counts from firstReward through
     * today. A difference of 0 or less shows nothing unless isFirstOpen is still set. Example: a
     * last reward on day 10 and now on day 11 give 1, which keeps firstReward unchanged.
     */
    fun checkDailyReward() {
        val now = Date(TimeUtils.millis())
        val duration = days(now) - days(Prefs.lastReward)
        println(duration)
        // the next day continues the streak; a longer gap or the first launch restarts it
        if (duration == 1L) {
            Prefs.lastReward = now
            manager.showDailyReward(true)
        } else if (duration > 1L || Prefs.isFirstOpen) {
            Prefs.lastReward = now
            Prefs.firstReward = now
            manager.showDailyReward(true)
        }
    }

    /**
     * Falls back to menuStage only when no overlay is open, so a resume does not take input away
     * from an open overlay.
     */
    override fun updateInputProcessor() {
        if (!(manager.isShowSettings || manager.isShowStore || manager.isShowQuest
                || manager.isShowLevelDialog || manager.isShowDailyReward)) Gdx.input.inputProcessor = menuStage
    }

    override fun update(dt: Float) {
        menuStage.act(dt)
        if (manager.isShowSettings) settingsStage.act(dt)
        if (manager.isShowStore) storeStage.act(dt)
        if (manager.isShowQuest) questStage.act(dt)
        if (manager.isShowLevelDialog) levelDialogStage.act(dt)
        if (manager.isShowDailyReward) dailyRewardStage.act(dt)
    }

    override fun render(dt: Float) {
        menuStage.draw()
        if (manager.isShowSettings) settingsStage.draw()
        if (manager.isShowStore) storeStage.draw()
        if (manager.isShowQuest) questStage.draw()
        if (manager.isShowLevelDialog) levelDialogStage.draw()
        if (manager.isShowDailyReward) dailyRewardStage.draw()
    }

    override fun pause() {}

    override fun backPressed(): Boolean = manager.backPressed()

    override fun dispose() {
        menuStage.dispose()
        settingsStage.dispose()
        storeStage.dispose()
        questStage.dispose()
        levelDialogStage.dispose()
        dailyRewardStage.dispose()
    }
}

/*
 * Tracks which menu overlays are open and moves libGDX input between their stages and the main
 * menu stage. Opening an overlay points Gdx.input at that overlay's stage, and most overlays also
 * refresh it with update. Closing an overlay hands input back to menuStage. The flags are
 * independent, so several overlays can be open at once, but input goes to whichever was opened
 * last. MenuScreen reads these flags to decide which stages act and draw.
 */
package com.lanbeto.rush.screens.menu

import com.badlogic.gdx.Gdx

class MenuManager(val screen: MenuScreen) {

    var isShowSettings = false
    var isShowStore = false
    var isShowQuest = false
    var isShowLevelDialog = false
    var startLevelAnimation = false
    var isShowDailyReward = false

    fun showSettings(value: Boolean) {
        isShowSettings = value
        if (isShowSettings) {
            Gdx.input.inputProcessor = screen.settingsStage
            screen.settingsStage.update()
        } else {
            Gdx.input.inputProcessor = screen.menuStage
        }
    }

    fun showStore(value: Boolean) {
        isShowStore = value
        if (isShowStore) {
            Gdx.input.inputProcessor = screen.storeStage
            screen.storeStage.update()
        } else {
            Gdx.input.inputProcessor = screen.menuStage
            screen.menuStage.resume()
        }
    }

    fun showQuest(value: Boolean) {
        isShowQuest = value
        if (isShowQuest) {
            Gdx.input.inputProcessor = screen.questStage
            screen.questStage.update()
        } else {
            Gdx.input.inputProcessor = screen.menuStage
            screen.menuStage.resume()
        }
    }

    fun showLevelDialog(value: Boolean) {
        isShowLevelDialog = value
        if (isShowLevelDialog) {
            Gdx.input.inputProcessor = screen.levelDialogStage
        } else {
            Gdx.input.inputProcessor = screen.menuStage
            screen.menuStage.resume()
        }
    }

    fun showDailyReward(value: Boolean) {
        isShowDailyReward = value
        if (isShowDailyReward) {
            screen.dailyRewardStage.update()
            Gdx.input.inputProcessor = screen.dailyRewardStage
        } else {
            Gdx.input.inputProcessor = screen.menuStage
            screen.menuStage.resume()
        }
    }

    /**
     * Closes only the first open overlay, checked in the order settings, store, quest, level
     * dialog, and then reports true. The daily reward overlay is not checked, so with only that
     * overlay open the result is false.
     */
    fun backPressed(): Boolean {
        if (isShowSettings) {
            showSettings(false)
            return true
        }
        if (isShowStore) {
            showStore(false)
            return true
        }
        if (isShowQuest) {
            showQuest(false)
            return true
        }
        if (isShowLevelDialog) {
            showLevelDialog(false)
            return true
        }
        return false
    }
}

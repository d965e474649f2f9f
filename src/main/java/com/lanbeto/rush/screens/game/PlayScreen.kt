/*
 * Runs one level by holding five stages and a GameManager whose flags (paused, game over, quest
 * shown) decide each frame which stages act and which overlays draw. The play and environment
 * stages always draw, and any active overlay is drawn above them. Touches go first to the
 * environment stage and then to this screen, so any touch the HUD does not handle turns the hero.
 */
package com.lanbeto.rush.screens.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.lanbeto.rush.GdxGame
import com.lanbeto.rush.screens.AbstractScreen
import com.lanbeto.rush.screens.game.stages.EnvironmentStage
import com.lanbeto.rush.screens.game.stages.GameOverStage
import com.lanbeto.rush.screens.game.stages.PauseStage
import com.lanbeto.rush.screens.game.stages.PlayStage
import com.lanbeto.rush.screens.game.stages.QuestStage

class PlayScreen(game: GdxGame, val level: Int) : AbstractScreen(game) {

    /**
     * The stages are built before manager, so their constructors must not read screen.manager,
     * which is still null at that point.
     */
    val playStage = PlayStage(this)
    val environmentStage = EnvironmentStage(this)
    val pauseStage = PauseStage(this)
    val gameOverStage = GameOverStage(this)
    val questStage = QuestStage(this)

    val manager: GameManager = GameManager(this)

    fun restart() {
        manager.reset()
        playStage.restart()
        updateInputProcessor()
    }

    override fun resume() {
        manager.showPause(manager.isPaused)
    }

    override fun updateInputProcessor() {
        // While the game-over or quest overlay is up, the current input processor is left in
        // place.
        if (!manager.isGameOver && !manager.isShowQuest) {
            val multiplexer = InputMultiplexer()
            Gdx.input.inputProcessor = multiplexer
            multiplexer.addProcessor(environmentStage)
            multiplexer.addProcessor(this)
        }
    }

    override fun touchDown(x: Int, y: Int, pointer: Int, button: Int): Boolean {
        playStage.changeHeroDirection()
        return false
    }

    override fun update(dt: Float) {
        // TutorialManager.isPause freezes play while no overlay acts at all; otherwise paused
        // takes precedence over game over, and game over over quest.
        if (!manager.isPaused && !manager.isGameOver && !manager.isShowQuest && !TutorialManager.isPause) {
            playStage.act(dt)
            environmentStage.act(dt)
        } else if (manager.isPaused) {
            pauseStage.act(dt)
        } else if (manager.isGameOver) {
            gameOverStage.act(dt)
        } else if (manager.isShowQuest) {
            questStage.act(dt)
        }
    }

    override fun render(dt: Float) {
        playStage.draw()
        environmentStage.draw()

        if (manager.isPaused)
            pauseStage.draw()

        if (manager.isGameOver)
            gameOverStage.draw()

        if (manager.isShowQuest)
            questStage.draw()
    }

    override fun showReward() {
        manager.showReward()
    }

    override fun backPressed(): Boolean {
        return manager.backPressed()
    }

    override fun pause() {
        manager.showPause(true)
    }


    override fun dispose() {
        playStage.dispose()
        environmentStage.dispose()
        pauseStage.dispose()
        gameOverStage.dispose()
        questStage.dispose()
    }
}

/*
 * Runs one play session: spawning enemies, gems and powerups through three factories, scoring
 * distance and close runs, timing powerups, tracking quest progress, and deciding death, revival
 * and game over. The per-frame methods share the activePowerups timers: calculatePowerupsTime
 * counts them down, while playPowerups, scoring and collection read them. Collecting a LIFE
 * powerup sets the life flag, and the next deadly collision spends it to revive the hero. Death
 * goes through hero.die, whose callback saves the quest and hands input to the quest or game-over
 * stage.
 */
package com.lanbeto.rush.screens.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.TimeUtils
import com.badlogic.gdx.utils.Timer
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.actors.Hero
import com.lanbeto.rush.actors.Powerup
import com.lanbeto.rush.actors.enemies.Enemy
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.factories.EnemyFactory
import com.lanbeto.rush.factories.GemFactory
import com.lanbeto.rush.factories.PowerupFactory
import com.lanbeto.rush.quests.Goal
import com.lanbeto.rush.quests.Quest

class GameManager(val screen: PlayScreen) {
    private val enemyFactory = EnemyFactory(screen.level, screen.playStage, screen.game.assets)
    private val gemFactory = GemFactory(screen.level, screen.playStage, screen.game.assets)
    private val powerupFactory = PowerupFactory(screen.level, screen.playStage, screen.game.assets)

    /**
     * Seconds left for each powerup, where any value above zero means active. LIFE has no key at
     * first; it is added with 0f on pickup and with 1f on revival, and from then on it is counted
     * down like the rest.
     */
    val activePowerups = mutableMapOf(
        PowerupType.SHIELD to 0f,
        PowerupType.FREEZE to 0f,
        PowerupType.MAGNET to 0f,
        PowerupType.X2 to 0f
    )
    var startTime: Long = TimeUtils.millis()

    var scores = 0f
    var gems = 0

    var isGameOver = false
    var isPaused = false
    var isShowQuest = false

    /**
     * Set by picking up LIFE and cleared by the one death it cancels; while set,
     * powerupFactory.generate receives false.
     */
    var life = false

    var quest = Prefs.quest

    init {
        reset()
    }

    /**
     * Order matters: quest must be reloaded from Prefs before showQuestCompleted is computed from
     * it. Zeroing timers only replaces values of existing keys, so iterating the map while writing
     * it is allowed.
     */
    fun reset() {
        TutorialManager.reset()
        Effects.playLevelMusic(screen.level, screen.game.assets)

        isGameOver = false
        isPaused = false
        isShowQuest = false

        life = false

        startTime = TimeUtils.millis()
        scores = 0f
        gems = 0

        quest = Prefs.quest
        // The completed banner is armed only when the loaded quest is still unfinished and quests
        // remain.
        screen.environmentStage.showQuestCompleted = !quest.isCompleted() && Quest.doneQuests() < Quest.totalQuests()

        for ((type, _) in activePowerups) activePowerups[type] = 0f

        enemyFactory.reset()
        gemFactory.reset()
        powerupFactory.reset()
    }

    fun checkHeroDie(hero: Hero) {
        if (!hero.isAlive) {
            // The lambda handles the end of the run: it saves quest progress, then shows the quest
            // view if the quest is now complete and more remain, otherwise game over. Enemies
            // below are stopped at once, without waiting for it.
            hero.die {
                updateQuestProgress()

                if (quest.isCompleted() && Quest.doneQuests() < Quest.totalQuests()) {
                    showQuest(true)
                } else {
                    showGameOver()
                }

                Effects.stopLevelMusic(screen.level, screen.game.assets)
            }

            for (enemy in enemyFactory.actors) {
                (enemy as Enemy).stop()
            }
        }
    }

    fun generateObjects() {
        if (!TutorialManager.startGame()) return

        enemyFactory.generate(scores)
        gemFactory.generate((activePowerups[PowerupType.X2] ?: 0f) > 0)
        powerupFactory.generate(!life)
    }

    fun removeFarObjects(camera: Camera) {
        // An actor is dropped once its top edge falls more than a full viewport height below the
        // camera centre; with camera y 1000 and viewport 800, an actor at y 150 with height 40 has
        // top 190 < 200 and is removed.
        val removeProc = { it: Actor -> it.y + it.height < camera.position.y - camera.viewportHeight }

        enemyFactory.clean(removeProc)
        gemFactory.clean(removeProc)
        powerupFactory.clean(removeProc)
    }

    fun calculateScores(dt: Float, hero: Hero) {
        if (!TutorialManager.startGame()) return

        val double = (activePowerups[PowerupType.X2] ?: 0f) > 0

        // Points are dt × speed / 300, doubled under X2; with dt 0.016 and speed 600 that is
        // 0.032, or 0.064 with X2. A dead hero earns nothing.
        scores += if (hero.isAlive) (dt * hero.speed()) / 300 * if (double) 2 else 1 else 0f

        if (quest.goal == Goal.SCORES) quest.progress = scores.toInt()
    }

    fun playPowerups(dt: Float, hero: Hero) {
        if (!hero.isAlive) return

        // The LIFE timer set on revival also keeps the shield on until it runs out.
        hero.shield = (activePowerups[PowerupType.SHIELD] ?: 0f) > 0f || (activePowerups[PowerupType.LIFE] ?: 0f) > 0f
        hero.magnet = (activePowerups[PowerupType.MAGNET] ?: 0f) > 0f
        enemyFactory.freeze((activePowerups[PowerupType.FREEZE] ?: 0f) > 0f)
        gemFactory.magnet(hero, dt)
    }

    fun calculatePowerupsTime(dt: Float) {
        for ((type, value) in activePowerups) {
            // Timers are clamped at zero and never go negative.
            if (value - dt > 0f) activePowerups[type] = value - dt else activePowerups[type] = 0f
        }
    }

    fun checkProfitCollision(hero: Hero) {
        if (!hero.isAlive) return

        val addGems = gemFactory.checkCollisions(hero)
        gems += addGems

        if (quest.goal == Goal.GEMS) {
            quest.progress += addGems
        } else if (quest.goal == Goal.GEMS_WITH_MAGNET) {
            // For GEMS_WITH_MAGNET, gems count only while the magnet timer is running.
            if ((activePowerups[PowerupType.MAGNET] ?: 0f) > 0f) quest.progress += addGems
        }

        val powerups = powerupFactory.checkCollisions(hero)
        for (it in powerups) {
            it as Powerup
            // Picking up a type again replaces its remaining time instead of adding to it. LIFE
            // sets the flag and stores 0f, so it starts no timer.
            val duration: Float = when (it.type) {
                PowerupType.SHIELD -> Prefs.shield.duration()
                PowerupType.FREEZE -> Prefs.freeze.duration()
                PowerupType.MAGNET -> Prefs.magnet.duration()
                PowerupType.X2 -> Prefs.x2.duration()
                PowerupType.LIFE -> {
                    life = true
                    0f
                }
            }
            activePowerups[it.type] = duration

            if (quest.goal == Goal.SHIELDS && it.type == PowerupType.SHIELD) {
                quest.progress++
            } else if (quest.goal == Goal.FREEZES && it.type == PowerupType.FREEZE) {
                quest.progress++
            } else if (quest.goal == Goal.MAGNETS && it.type == PowerupType.MAGNET) {
                quest.progress++
            } else if (quest.goal == Goal.X2 && it.type == PowerupType.X2) {
                quest.progress++
            }
        }
    }

    fun checkClose(hero: Hero) {
        if (!enemyFactory.checkClose(hero)) return

        // The award runs 0.1 s later and rechecks that the hero is alive and not frozen at that
        // moment.
        Timer.schedule(object : Timer.Task() {
            override fun run() {
                if (!hero.isAlive || hero.freeze) return

                val x2 = (activePowerups[PowerupType.X2] ?: 0f) > 0
                // A flat 5 points, or 10 under X2, added straight to scores.
                val points = if (x2) 10 else 5
                scores += points

                val text = Strings.CLOSE_RUN.format(points)
                val pointLabel = Label(text, Skin().apply {
                    add("default", Label.LabelStyle().apply {
                        font = screen.game.assets.font(62)
                    })
                })
                pointLabel.setPosition(
                    hero.x + hero.width / 2 - pointLabel.width / 2,
                    hero.y - pointLabel.height
                )
                // The label fades over 2 s, then removes itself from the stage.
                pointLabel.addAction(Actions.sequence(
                    Actions.fadeOut(2f),
                    object : Action() {
                        override fun act(delta: Float): Boolean {
                            pointLabel.remove()
                            return true
                        }
                    }
                ))
                screen.playStage.addActor(pointLabel)

                if (quest.goal == Goal.CLOSE_RUNS) {
                    quest.progress++
                } else if (quest.goal == Goal.CLOSE_RUNS_WITH_FREEZE) {
                    if ((activePowerups[PowerupType.FREEZE] ?: 0f) > 0f) quest.progress++
                }
            }
        }, .1f)
    }

    fun checkDeadlyCollision(hero: Hero) {
        if (!hero.isAlive) return

        // Leaving the screen counts as death just like hitting an enemy.
        var isDead = hero.outOfScreen || enemyFactory.checkCollisions(hero)

        if (quest.goal == Goal.KILLS) quest.progress = enemyFactory.killed

        // Revival clears outOfScreen, turns the shield on at once and starts a 1 s LIFE timer,
        // which playPowerups turns into continued shielding.
        if (isDead && life) {
            life = false
            hero.outOfScreen = false
            hero.shield = true
            activePowerups[PowerupType.LIFE] = 1f
            Effects.vibrate(300)
            isDead = false
            if (quest.goal == Goal.LIVES) quest.progress++
        }

        if (isDead) {
            Effects.gameOverSound(screen.game.assets)

            // The score is truncated to a whole number when stored.
            Prefs.lastScore = scores.toLong()
            Prefs.lastGems = gems

            hero.isAlive = false

            Effects.vibrate(300)
        }
    }

    fun showReward() {
        screen.gameOverStage.update(true)
    }

    private fun updateQuestProgress() {
        // Nothing is saved once all quests are done. A completed quest or a multi-run quest is
        // persisted; an unfinished single-run quest is not saved.
        if (Quest.doneQuests() >= Quest.totalQuests()) return
        if (quest.isCompleted() || !quest.isSingleRun) Prefs.quest = quest
    }

    /**
     * Passing false ends in the game-over stage, so closing the quest view always leads to game
     * over.
     */
    fun showQuest(value: Boolean) {
        isShowQuest = value
        if (isShowQuest) {
            Gdx.input.inputProcessor = screen.questStage
            screen.questStage.update()
        } else {
            showGameOver()
        }
    }

    fun showPause(value: Boolean) {
        // Pausing is ignored once game over or the quest view is showing.
        if (isGameOver || isShowQuest) return

        isPaused = value
        if (isPaused) {
            Gdx.input.inputProcessor = screen.pauseStage
            Effects.pauseLevelMusic(screen.level, screen.game.assets)
        } else {
            screen.updateInputProcessor()
            Effects.playLevelMusic(screen.level, screen.game.assets)
        }
    }

    private fun showGameOver() {
        screen.gameOverStage.update()
        isGameOver = true
        Gdx.input.inputProcessor = screen.gameOverStage
    }

    fun backPressed(): Boolean {
        // Back leaves the screen after game over and otherwise toggles pause; it always reports
        // the key as handled.
        if (isGameOver) screen.game.sm.pop() else showPause(!isPaused)
        return true
    }
}

/*
 * Runs levels through Launch and checks game rules: death by enemy and by wall, shield, extra
 * life, the tutorial, pause and restart, a quest completed mid-run, close passes, score rate and
 * powerups. Most tests use noTutorial so the run starts at once. Instead of waiting for random
 * spawns, they move actors with inFrontOfHero or write time left straight into the manager's
 * activePowerups. Each check waits with until, which fails after its frame limit, so a rule that
 * never happens shows up as a failure rather than a hang.
 */
package com.lanbeto.rush

import com.lanbeto.rush.Launch.Companion.all
import com.lanbeto.rush.Launch.Companion.enemy
import com.lanbeto.rush.Launch.Companion.hero
import com.lanbeto.rush.Launch.Companion.inFrontOfHero
import com.lanbeto.rush.Launch.Companion.labels
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.actors.Gem
import com.lanbeto.rush.actors.Powerup
import com.lanbeto.rush.actors.enemies.Enemy
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.screens.game.TutorialManager
import com.lanbeto.rush.screens.game.widgets.PowerupProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayTest {

    /**
     * Tutorial off, so play starts without hints. gems seeds the saved balance.
     */
    private fun noTutorial(gems: Int = 0) = Launch { putBoolean("tutorial", false).putInt("gems_collected", gems) }

    @Test
    fun enemyHitEndsTheRunWithScoreAndGemsSaved() {
        val launch = noTutorial(gems = 10)
        val play = launch.play()
        // With 10 saved gems plus the one taken, the balance ends at 11, lastGems at 1, and
        // lastScore equals the manager's final score.
        launch.takeAGemAndHitAnEnemy(play)

        launch.until { play.manager.isGameOver }
        assertEquals(play.manager.scores.toLong(), Prefs.lastScore)
        assertEquals(1, Prefs.lastGems)
        assertEquals(11, Prefs.gemsCollected)
        // On fresh preferences the first score is also the best.
        assertEquals(Prefs.lastScore, Prefs.bestScore)
    }

    @Test
    fun tapsTurnTheHeroLeftThenRightAndTheWallEndsTheRun() {
        val launch = noTutorial()
        val play = launch.play()
        val startX = play.hero.x
        // This is the middle of the 1080x1920 surface. The first tap turns the hero to the left.
        launch.tap(540f, 960f)
        launch.frames(5)
        assertTrue(play.hero.x < startX)
        // Twenty frames give the second turn time to take hold before x is measured, and x must
        // then grow.
        launch.tap(540f, 960f)
        launch.frames(20)
        val turnedX = play.hero.x
        launch.frames(5)
        assertTrue(play.hero.x > turnedX)

        // With no further taps the hero reaches a wall, and its death leaves it out of the screen.
        launch.until { !play.hero.isAlive }
        assertTrue(play.hero.outOfScreen)
    }

    @Test
    fun shieldKillsTheEnemyInstead() {
        val launch = noTutorial()
        val play = launch.play()
        val enemy = launch.staticEnemy(play)
        // Shield time goes straight into the manager, as a taken powerup would put it.
        play.manager.activePowerups[PowerupType.SHIELD] = Prefs.shield.duration()
        play.inFrontOfHero(enemy)
        // The enemy leaving the stage shows it was killed while the hero stays alive.
        launch.until { enemy.stage == null }
        assertTrue(play.hero.isAlive)
    }

    @Test
    fun firstRunTeachesTheTurnThenPausesNearTheWall() {
        val launch = Launch()
        val play = launch.play()
        // The first run shows HINT_1, and for 120 frames no enemy, gem or powerup is spawned.
        assertTrue(play.environmentStage.labels().contains(Strings.HINT_1))
        launch.frames(120)
        assertTrue(play.playStage.actors.none { it is Enemy || it is Gem || it is Powerup })

        launch.tap(540f, 960f)
        // After the first turn the tutorial pauses near the wall with HINT_2. The hero's y must
        // not change over the next ten frames.
        launch.until { TutorialManager.isPause }
        assertTrue(play.environmentStage.labels().contains(Strings.HINT_2))
        val y = play.hero.y
        launch.frames(10)
        assertEquals(y, play.hero.y)

        launch.tap(540f, 960f)
        // The next tap lifts the tutorial pause at once.
        assertFalse(TutorialManager.isPause)
        // a shield, as from a powerup, keeps the hero alive until the tutorial's 30 points
        play.manager.activePowerups[PowerupType.SHIELD] = 1000f
        // Up to 3000 frames are allowed for the score to pass 30. That ends the tutorial and saves
        // Prefs.isTutorial as false.
        launch.until(3000) { !TutorialManager.isTutorial }
        assertTrue(play.manager.scores > 30)
        assertFalse(Prefs.isTutorial)
    }

    @Test
    fun pauseSwitchesSaveAndRestartStartsAFreshRun() {
        val launch = noTutorial()
        val play = launch.play()
        launch.frames(30)
        launch.tap(launch.button(play.environmentStage, "pause_up"))
        // Pausing must freeze the hero's y across ten frames.
        assertTrue(play.manager.isPaused)
        val y = play.hero.y
        launch.frames(10)
        assertEquals(y, play.hero.y)

        // Every visible switch_on button on the pause stage is tapped once, which turns all three
        // settings off.
        launch.buttons(play.pauseStage, "switch_on").forEach { launch.tap(it) }
        assertFalse(Prefs.isMusic || Prefs.isEfx || Prefs.isVibration)

        launch.tap(launch.button(play.pauseStage, "play_up"))
        assertFalse(play.manager.isPaused)
        // Back during play pauses the run instead of leaving it.
        launch.activity.onBackPressed()
        assertTrue(play.manager.isPaused)

        val hero = play.hero
        launch.tap(launch.button(play.pauseStage, "restart_up"))
        assertFalse(play.manager.isPaused)
        // Restart gives a new hero object and a score close to zero.
        assertTrue(play.manager.scores < 0.1f)
        assertTrue(play.hero !== hero)
    }

    @Test
    fun completedQuestShowsBeforeGameOverAndDoneMovesOn() {
        // the second quest: 20 gems over any runs, 19 taken before
        val launch = Launch { putBoolean("tutorial", false).putInt("quest", 1).putInt("quest_progress", 19) }
        val play = launch.play()
        launch.takeAGemAndHitAnEnemy(play)
        // Taking the 20th gem completes the quest, and its stage shows before game over.
        launch.until { play.manager.isShowQuest }
        assertFalse(play.manager.isGameOver)

        launch.tap(launch.button(play.questStage, "done_up"))
        assertEquals(2, Prefs.quest.index)
        // Done adds the quest's reward, 20 here, while the run's gem is not yet in the balance.
        // Closing then ends the run and saves that gem, for 21.
        assertEquals(20, Prefs.gemsCollected)
        launch.tap(launch.button(play.questStage, "close_up"))
        assertTrue(play.manager.isGameOver)
        assertEquals(21, Prefs.gemsCollected)
    }

    @Test
    fun closePassByAnEnemyGivesFivePointsSoonAfter() {
        val launch = noTutorial()
        val play = launch.play()
        // a shield keeps a moving enemy from ending the run before the pass
        play.manager.activePowerups[PowerupType.SHIELD] = 1000f
        val enemy = launch.staticEnemy(play)
        val hero = play.hero
        // its hit box ends inside the hero's picture but left of the hero's hit box
        enemy.setPosition(hero.x + hero.width * 0.07f - enemy.width * 0.9f, hero.y + hero.height + 60f)
        // The label text for a close pass worth 5 points.
        val text = Strings.CLOSE_RUN.format(5)
        launch.until(200) {
            // Sleeping 5 ms per frame lets wall time pass along with frame time, for up to 200
            // frames.
            Thread.sleep(5)
            play.playStage.labels().contains(text)
        }
        assertTrue(hero.isAlive)
    }

    @Test
    fun extraLifeAbsorbsOneDeath() {
        val launch = noTutorial()
        val play = launch.play()
        // The extra life is set straight on the manager. Hitting the enemy uses it up, and the
        // hero must still be alive 60 frames later.
        play.manager.life = true
        play.inFrontOfHero(play.enemy())
        launch.until { !play.manager.life }
        launch.frames(60)
        assertTrue(play.hero.isAlive)
    }

    @Test
    fun scoreGrowsWithDistanceAndDoublesUnder2x() {
        val launch = noTutorial()
        val play = launch.play()
        val start = play.manager.scores
        launch.frames(20)
        val normal = play.manager.scores - start
        assertTrue(normal > 0)
        // Ten seconds of X2 covers the next 20 frames.
        play.manager.activePowerups[PowerupType.X2] = 10f
        val before = play.manager.scores
        launch.frames(20)
        // Twenty frames under X2 must give twice the normal gain within 5%. For example, a normal
        // gain of 10 needs 20 ± 0.5.
        assertEquals(2 * normal, play.manager.scores - before, normal * 0.05f)
    }

    @Test
    fun takenPowerupRunsForItsUpgradeDurationAndMagnetPullsGems() {
        val launch = noTutorial()
        val play = launch.play()
        // A long magnet pulls in a gem placed 400 px right of and 300 px above the hero until it
        // is taken.
        play.manager.activePowerups[PowerupType.MAGNET] = 1000f
        val gem = play.playStage.actors.filterIsInstance<Gem>().first()
        gem.setPosition(play.hero.x + 400f, play.hero.y + 300f)
        launch.until { play.manager.gems == 1 }

        // The shield keeps the hero alive for up to 2000 frames while waiting for a powerup to
        // spawn.
        play.manager.activePowerups[PowerupType.SHIELD] = 1000f
        launch.until(2000) { play.playStage.actors.any { it is Powerup } }
        val powerup = play.playStage.actors.filterIsInstance<Powerup>().first()
        play.inFrontOfHero(powerup)
        launch.until { powerup.stage == null }
        // LIFE has no duration; taking it sets manager.life instead.
        val duration = when (powerup.type) {
            PowerupType.SHIELD -> Prefs.shield.duration()
            PowerupType.FREEZE -> Prefs.freeze.duration()
            PowerupType.MAGNET -> Prefs.magnet.duration()
            PowerupType.X2 -> Prefs.x2.duration()
            PowerupType.LIFE -> 0f
        }
        if (powerup.type == PowerupType.LIFE) assertTrue(play.manager.life)
        else assertEquals(duration, play.manager.activePowerups.getValue(powerup.type), 0.1f)
        // the HUD shows a bar for each running powerup
        val bars = play.environmentStage.root.all().filterIsInstance<PowerupProgressBar>().count { it.isVisible }
        // LIFE never has a bar, so only timed powerups with time left are counted, including the
        // magnet and shield set above.
        assertEquals(play.manager.activePowerups.count { it.key != PowerupType.LIFE && it.value > 0f }, bars)
    }
}

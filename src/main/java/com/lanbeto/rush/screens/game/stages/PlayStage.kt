/*
 * Runs the gameplay layer: it holds one hero and one ground, which restart replaces, and each
 * frame it moves the actors and the camera and then runs the screen manager's checks on the hero.
 */
package com.lanbeto.rush.screens.game.stages

import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.actors.Ground
import com.lanbeto.rush.actors.Hero
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.game.PlayScreen
import com.lanbeto.rush.screens.game.TutorialManager

class PlayStage(override val screen: PlayScreen) : AbstractStage() {


    /**
     * Both fields are var because restart swaps in new instances.
     */
    private var hero = Hero(screen.level, screen.game.assets, camera)

    private var ground = Ground(screen.level, screen.game.assets, camera)

    init {
        addActor(ground)
        addActor(hero)
    }


    fun restart() {
        // The camera returns to the world center before the new actors are built with it.
        camera.position.x = viewport.worldWidth / 2
        camera.position.y = viewport.worldHeight / 2
        ground.remove()
        hero.remove()
        hero = Hero(screen.level, screen.game.assets, camera)
        ground = Ground(screen.level, screen.game.assets, camera)
        addActor(ground)
        addActor(hero)
    }

    fun changeHeroDirection() {
        TutorialManager.canTap {
            if (!screen.manager.isPaused) hero.changeDirection()
        }
    }


    override fun act(delta : Float) {
        // Actors move first, so the camera and the checks below use this frame's hero position.
        super.act(delta)
        TutorialManager.shouldPause(hero)
        when (hero.isAlive) {
            true -> hero.speedUp()
            else -> Effects.muteMusic(delta, screen.level, screen.game.assets)
        }
        // Puts the hero one sixth of the view up from the bottom: with height 1200 and hero y 600,
        // the center is 1000 and the bottom is 400.
        camera.position.y = hero.y + camera.viewportHeight / 3
        screen.manager.checkHeroDie(hero)
        screen.manager.generateObjects()
        screen.manager.playPowerups(delta , hero)
        screen.manager.calculatePowerupsTime(delta)
        screen.manager.removeFarObjects(camera)
        screen.manager.checkProfitCollision(hero)
        screen.manager.checkDeadlyCollision(hero)
        screen.manager.checkClose(hero)
        screen.manager.calculateScores(delta , hero)
        // keep the hero drawn above all other actors
        hero.zIndex = hero.parent.children.size -1

    }


}

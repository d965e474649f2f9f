/*
 * Spawns powerups just above the visible area as the camera moves up, and detects which ones the
 * hero touches. generate adds at most one powerup per call to both actors and the stage;
 * checkCollisions removes touched ones from both, plays feedback and returns them.
 */
package com.lanbeto.rush.factories

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable
import com.lanbeto.rush.Assets
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.f
import com.lanbeto.rush.abc.i
import com.lanbeto.rush.actors.BaseActor
import com.lanbeto.rush.actors.Hero
import com.lanbeto.rush.actors.Powerup
import com.lanbeto.rush.enums.PowerupType

class PowerupFactory(private val level: Int, stage: Stage, assets: Assets) : ActorFactory(stage, assets) {

    private var border : TiledDrawable = TiledDrawable(assets.worlds(level, "border_left"))
    private val borderWidth = border.region.regionWidth

    fun generate(withLife : Boolean) {
        // Spawns only once the view's top edge is more than 2.4 viewport heights above the last
        // spawn. With an 800-high viewport and the top edge at 800, lastCreatedY must be below
        // -1120.
        if (stage.camera.position.y + stage.camera.viewportHeight / 2 - lastCreatedY > stage.camera.viewportHeight * 2.4) {
            val powerupType = PowerupType.random(withLife)
            val powerup = Powerup(powerupType, assets)
            // Picks a random whole-pixel x between the two borders, so the powerup fits fully
            // inside them.
            powerup.x = (borderWidth..(stage.width - borderWidth - powerup.width).i()).random().f()
            // Places the powerup one powerup height above the top edge, so it starts offscreen.
            powerup.y = stage.camera.position.y + stage.camera.viewportHeight / 2 + powerup.height
            lastCreatedY = powerup.y
            actors.add(powerup)
            stage.addActor(powerup)
        }
    }

    fun checkCollisions(hero: Hero) : List<Actor> {
        val collided = ArrayList<BaseActor>()
        actors.forEach { active ->
            if(hero.collides(active)) {
                active.remove()
                collided.add(active)

                Effects.vibrate(50)
                when((active as Powerup).type) {
                    PowerupType.SHIELD -> Effects.shieldSound(assets)
                    PowerupType.FREEZE -> Effects.freezeSound(assets)
                    PowerupType.MAGNET -> Effects.magnetSound(assets)
                    PowerupType.X2 -> Effects.x2Sound(assets)
                    PowerupType.LIFE -> Effects.lifeSound(assets)
                }
            }
        }

        // Removes the touched powerups after the loop, so the list is not changed while forEach
        // walks it.
        actors.removeAll(collided)

        return collided
    }
}

package com.lanbeto.rush.factories

import com.badlogic.gdx.scenes.scene2d.Stage
import com.lanbeto.rush.Assets
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.actors.Gem
import com.lanbeto.rush.actors.Hero

class GemFactory(level: Int, stage: Stage, assets: Assets) : ActorFactory(stage, assets) {

    private val borderWidth = assets.worlds(level, "border_left").regionWidth

    /**
     * Places a gem just above the screen every 0.4 screens of climb; under 2x a second one comes
     * beside it.
     */
    fun generate(double: Boolean) {
        val camera = stage.camera
        val top = camera.position.y + camera.viewportHeight / 2
        if (top - lastCreatedY <= camera.viewportHeight * 0.4f) return

        val gem = Gem(assets)
        gem.x = randomX(borderWidth, gem.width * 2.5f)
        gem.y = top + gem.height
        add(gem)
        if (double) {
            val second = Gem(assets)
            second.setPosition(gem.x + gem.width * 1.5f, gem.y)
            add(second)
        }
    }

    /**
     * Under a magnet each gem near the hero is pulled in, and keeps coming once caught.
     */
    fun magnet(hero: Hero, dt: Float) {
        actors.forEach {
            it as Gem
            if (hero.magnet) it.magnet = true
            if (it.magnet) it.moveTo(hero, dt)
        }
    }

    /**
     * Takes the gems the hero touches and gives how many they were.
     */
    fun checkCollisions(hero: Hero): Int {
        val taken = actors.filter { hero.collides(it) }
        taken.forEach { it.remove() }
        actors.removeAll(taken)
        if (taken.isNotEmpty()) Effects.coinSound(assets)
        return taken.size
    }
}

package com.lanbeto.rush.factories

import com.badlogic.gdx.scenes.scene2d.Stage
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.actors.Hero
import com.lanbeto.rush.actors.enemies.Enemy
import com.lanbeto.rush.actors.enemies.EnemyHorizontal
import com.lanbeto.rush.actors.enemies.EnemyStatic
import kotlin.random.Random

class EnemyFactory(private val level: Int, stage: Stage, assets: Assets) : ActorFactory(stage, assets) {

    private val borderWidth = assets.worlds(level, "border_left").regionWidth

    /**
     * Enemies smashed under a shield in this run.
     */
    var killed = 0
        private set

    override fun reset() {
        super.reset()
        killed = 0
    }

    /**
     * Places the next enemy just above the screen once the camera has climbed a gap past the
     * last one. The gap narrows and moving enemies get likelier as the score grows; easy mode
     * keeps wide gaps and few moving enemies.
     */
    fun generate(scores: Float) {
        val camera = stage.camera
        val top = camera.position.y + camera.viewportHeight / 2
        val gap = camera.viewportHeight * if (Prefs.easyMode) 0.7f else maxOf(0.35f, 0.6f - scores / 2000f)
        if (top - lastCreatedY <= gap) return

        val horizontalChance = if (Prefs.easyMode) 0.2f else minOf(0.6f, 0.25f + scores / 500f)
        val enemy: Enemy = if (Random.nextFloat() < horizontalChance) {
            // Starts at one side and walks towards the other
            val horizontal = EnemyHorizontal(level, assets)
            horizontal.direction = if (Random.nextBoolean()) 1 else -1
            horizontal.x = if (horizontal.direction > 0) borderWidth.toFloat() else stage.width - borderWidth - horizontal.width
            horizontal
        } else {
            EnemyStatic(level, assets).also { it.x = randomX(borderWidth, it.width) }
        }
        enemy.y = top + enemy.height
        add(enemy)
    }

    fun freeze(value: Boolean) {
        actors.forEach { (it as Enemy).freeze(value) }
    }

    /**
     * True once for each enemy the hero passes close by.
     */
    fun checkClose(hero: Hero): Boolean {
        val enemy = actors.firstOrNull { !(it as Enemy).wasClose && hero.close(it) } ?: return false
        (enemy as Enemy).wasClose = true
        return true
    }

    /**
     * True when the hero hits an enemy without a shield. With a shield the enemy dies instead and
     * leaves the stage when its die animation ends.
     */
    fun checkCollisions(hero: Hero): Boolean {
        val hit = actors.firstOrNull { hero.collides(it) } as Enemy? ?: return false
        if (!hero.shield) return true

        actors.remove(hit)
        killed++
        Effects.hitSound(assets)
        Effects.vibrate(100)
        hit.die { hit.remove() }
        return false
    }
}

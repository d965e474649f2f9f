/*
 * Animated gem that sizes itself to its animation frame and advances the animation on each act.
 * moveTo steps it toward another actor's center, but only while the two are closer than one
 * viewport width.
 */
package com.lanbeto.rush.actors

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.lanbeto.rush.Assets
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation
import kotlin.math.pow
import kotlin.math.sqrt

class Gem(assets: Assets) : BaseActor() {
    var magnet = false

    private val animation = FrameAnimation(
        region = assets.boosters("gem_animation"),
        config = AnimationConfig(8, 8, 1, 1f, false)
    )
    private var velocity = Vector2(0f, 0f)

    init {
        width = animation.width
        height = animation.height
    }

    override fun act(delta: Float) {
        animation.update(delta)
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(animation.frame, x, y, width, height)
    }

    /**
     * Each call adds 100 to both velocity components and moves by velocity times dt on each axis
     * toward the target center. Example: from rest with dt 0.016, the first call moves 1.6 units
     * per axis and the second moves 3.2.
     */
    fun moveTo(toActor: Actor, dt: Float) {
        val centerX = x + width / 2
        val centerY = y + height / 2
        val toCenterX = toActor.x + toActor.width / 2
        val toCenterY = toActor.y + toActor.height / 2
        val distance = sqrt(
            (centerX - toCenterX).pow(2) + (centerY - toCenterY).pow(2)
        )

        // Beyond this range nothing moves and the built-up velocity is kept for later calls.
        if (distance < stage.camera.viewportWidth) {
            velocity.add(100f, 100f)
            // Scaled to a per-frame step here and restored at the end, so the stored velocity
            // stays in units per second. dt must be nonzero because the restore divides by it.
            velocity.scl(dt)

            if (centerX > toCenterX) {
                x -= velocity.x
            } else {
                x += velocity.x
            }

            if (centerY > toCenterY) {
                y -= velocity.y
            } else {
                y += velocity.y
            }

            velocity.scl(1/dt)
        }
    }
}

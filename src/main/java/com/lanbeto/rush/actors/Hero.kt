/*
 * Player actor that climbs the screen at a steadily rising speed, steers sideways after the first
 * turn, and plays a death animation when killed. Each frame, act advances the body animation,
 * moves the hero vertically only until changeDirection is first called and diagonally after that,
 * and advances the shield and magnet overlays. The freeze, magnet and shield flags are set from
 * outside and change speed, overlays and edge handling. Hitting a side edge sets outOfScreen
 * unless the shield is on. draw paints the magnet behind the body and the shield in front of it.
 */
package com.lanbeto.rush.actors

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Rectangle
import com.lanbeto.rush.Assets
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation

class Hero(level: Int, assets: Assets, private val camera: Camera) : BaseActor() {
    private var direction = 0
    var freeze = false
    var magnet = false
    var outOfScreen = false
    var shield = false
    private var xVelocity = 0f
    /**
     * Indexed by level - 1, so only levels 1 and 2 have configs; any other level throws while the
     * hero is built.
     */
    private val animConfigs = listOf(
        mapOf(
            "run" to AnimationConfig(4, 4, 1, 0.5f),
            "die" to AnimationConfig(21, 21, 1, 0.8f)
        ),
        mapOf(
            "run" to AnimationConfig(4, 4, 1, 0.5f),
            "die" to AnimationConfig(11, 11, 1, 0.8f)
        ),
    )
    private val runAnimation =
        FrameAnimation(assets.worlds(level, "hero_run"), animConfigs[level - 1].getValue("run"))
    private val dieAnimation =
        FrameAnimation(assets.worlds(level, "hero_die"), animConfigs[level - 1].getValue("die"))
    private val shieldAnimation = FrameAnimation(
        assets.boosters("shield_animation"),
        AnimationConfig(5, 5, 1, 0.5f)
    ) {
        // nothing to do when the shield animation finishes
    }

    private val magnetAnimation = FrameAnimation(
        assets.boosters("magnet_animation"),
        AnimationConfig(5, 5, 1, 1f, true)
    )

    private var animation: FrameAnimation = runAnimation
    /**
     * Vertical position of the last speed increase, measured against y in speedUp.
     */
    private var lastSpeedUp = camera.viewportHeight
    private var speed = 700f
    private var initialDirection = -1
    var isAlive = true

    init {
        animation = runAnimation
        width = animation.width
        height = animation.height
        x = camera.viewportWidth / 2 - width / 2
        y = camera.viewportHeight / 3
    }

    /**
     * The hit box is narrower and lower than the sprite: for a 100×100 sprite at (0,0) it is
     * (15,10) with size 70×60.
     */
    override fun updateBounds() {
        bounds =
            Rectangle(x + width * 0.15f, y + height * 0.1f, width * 0.7f, height * 0.6f)
    }

    /**
     * Freeze divides speed by ten, for example 700 becomes 70.
     */
    fun speed() = if (freeze) speed / 10f else speed

    /**
     * Sideways acceleration per frame, for example 700 / 25 = 28, or 2.8 while frozen.
     */
    private fun gravity() = speed() / 25

    /**
     * Recentres the death sprite on the hero's current centre before its size replaces the hero's;
     * isAlive = false stops both move methods.
     */
    fun die(dieCallBack: () -> Unit) {
        this.isAlive = false
        dieAnimation.onFinish = dieCallBack
        x = x + width / 2 - dieAnimation.width / 2
        y = y + height / 2 - dieAnimation.height / 2
        animation = dieAnimation
        width = animation.width
        height = animation.height
    }

    override fun act(delta: Float) {
        animation.update(delta)
        if (direction == 0) {
            initialMove(delta)
        } else {
            directionMove(delta)
        }
        // Resetting while inactive makes the shield animation start from its first frame each time
        // the shield comes back.
        if (shield) {
            shieldAnimation.update(delta)
        } else {
            shieldAnimation.reset()
        }
        if (magnet) {
            magnetAnimation.update(delta)
        }
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (magnet) {
            batch.draw(
                magnetAnimation.frame,
                x + width / 2 - magnetAnimation.width / 2,
                y + height * 0.1f - magnetAnimation.height / 2,
                magnetAnimation.width,
                magnetAnimation.height
            )
        }
        batch.draw(animation.frame, x, y, width, height)

        if (shield) {
            batch.draw(
                shieldAnimation.frame,
                x + width / 2 - shieldAnimation.width / 2,
                y + height / 2 - shieldAnimation.height / 2,
                shieldAnimation.width,
                shieldAnimation.height
            )
        }
        super.draw(batch, parentAlpha)
    }

    fun collides(actor: BaseActor): Boolean {
        return bounds.overlaps(actor.bounds)
    }

    /**
     * Uses the full sprite rectangle, so it reports overlaps that the smaller collision bounds
     * miss.
     */
    fun close(actor: BaseActor): Boolean {
        val closeSensor = Rectangle(x, y, width, height)
        return closeSensor.overlaps(actor.bounds)
    }

    /**
     * Starting from lastSpeedUp = 800 with both viewports 800 high, y must pass 2400; lastSpeedUp
     * then becomes y. The cap is checked before adding, so speed can reach 1205.
     */
    fun speedUp() {
        if (speed <= 1200f) {
            if (y - camera.viewportHeight - lastSpeedUp > stage.camera.viewportHeight) {
                speed += 5f
                lastSpeedUp = y
            }
        }
    }

    /**
     * The first call always turns left (initialDirection is -1), and later calls flip the
     * direction.
     */
    fun changeDirection() {
        if (direction == 0) {
            direction = initialDirection
        } else {
            direction *= -1
        }
    }

    private fun initialMove(dt: Float) {
        if (!isAlive) return
        y += speed() * dt
    }

    private fun directionMove(dt: Float) {
        if (!isAlive) return

        val maxX = camera.viewportWidth - width

        // Frozen, the sideways velocity is fixed at ten times gravity; otherwise it grows each
        // frame while the hero is on screen.
        if (x >= 0 && x <= maxX) {
            if (freeze) {
                xVelocity = gravity() * direction * 10f
            } else {
                xVelocity += gravity() * direction
            }
        }

        // After a reversal, leftover velocity in the old direction is replaced by one step in the
        // new direction, so the turn takes effect at once.
        if ((direction > 0 && xVelocity < 0f) || (direction < 0 && xVelocity > 0f)) {
            xVelocity = gravity() * direction
        }

        // scale the velocity to this frame, then restore its per-second value
        xVelocity *= dt
        x += xVelocity
        // Skipped when dt is zero, because 1 / dt would be infinite.
        if (dt > 0f) xVelocity *= 1 / dt
        y += speed() * dt
        // Clamps the hero to the screen. With the shield on, touching an edge clears outOfScreen
        // instead of setting it.
        if (x <= 0f) {
            x = 0f
            outOfScreen = !shield
        }
        if (x >= camera.viewportWidth - width) {
            x = camera.viewportWidth - width
            outOfScreen = !shield
        }
    }
}

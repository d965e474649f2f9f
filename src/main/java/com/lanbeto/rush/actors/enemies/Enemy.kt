/*
 * The abstract base for enemy actors. Subclasses supply the main and death animations, a start
 * delay and a speed, and must assign `animation` before calling `pack`. On each `act`, once
 * `passed(bornTime, animationDelay)` holds, the base advances `animation` and calls `move`. While
 * the enemy is frozen and alive, it pauses `animation` and draws a freeze animation over it. `die`
 * swaps in the death animation, keeping it centred on the old box.
 */
package com.lanbeto.rush.actors.enemies

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.TimeUtils
import com.lanbeto.rush.Assets
import com.lanbeto.rush.abc.passed
import com.lanbeto.rush.actors.BaseActor
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation

abstract class Enemy(
    val level: Int,
    assets: Assets
) : BaseActor() {

    protected abstract var animation: FrameAnimation
    protected abstract val dieAnimation: FrameAnimation
    protected abstract val animationDelay: Long
    protected abstract val speed: Int

    protected var dead = false
    protected var isFreeze = false
    var wasClose = false
    /**
     * The range includes both ends. `EnemyHorizontal` draws its speed from it once, at
     * construction.
     */
    protected val speedRange = IntRange(150, 300)

    private val bornTime = TimeUtils.millis()
    private val freezeAnimation = FrameAnimation(
        assets.boosters("freeze_animation"),
        AnimationConfig(
            3, 3, 1, 0.3f
        ), {}
    )
    protected var isMove = true

    /**
     * Sizes the actor to the current animation, so it must run after each assignment to
     * `animation`, as `die` does.
     */
    protected fun pack() {
        width = animation.width
        height = animation.height
    }

    override fun act(delta: Float) {
        if (passed(bornTime, animationDelay)) {
            // While the enemy is frozen and alive, the main animation holds its frame. Otherwise
            // the freeze animation is reset, so each new freeze starts from its first frame.
            // `move` is still called, so subclasses must check `isFreeze` themselves.
            if (!isFreeze || dead) {
                freezeAnimation.reset()
                animation.update(delta)
            }
            move(delta)
        }
        // This sits outside the delay check, so the freeze overlay animates even before the start
        // delay has passed.
        if (isFreeze && !dead) {
            freezeAnimation.update(delta)
        }
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            animation.frame,
            x, y,
            width, height
        )
        if (isFreeze && !dead) {
            // The overlay matches the actor's width and keeps its own aspect ratio. For example, a
            // 90x60 freeze frame over a 45-wide actor is drawn 45x30.
            batch.draw(
                freezeAnimation.frame,
                x, y,
                width,
                freezeAnimation.height * width / freezeAnimation.width
            )
        }
        super.draw(batch, parentAlpha)
    }

    fun stop() {
        isMove = false
    }

    open fun move(delta: Float) {}

    fun freeze(value: Boolean) {
        isFreeze = value
    }

    open fun die(dieCallBack: () -> Unit) {
        dead = true
        dieAnimation.onFinish = dieCallBack
        // Centres the death animation on the old box. For example, with width 100 and a death
        // width of 60, x moves right by 20.
        x += (width / 2.0f) - (dieAnimation.width / 2)
        y += (height / 2.0f) - (dieAnimation.height / 2)
        animation = dieAnimation
        pack()
    }
}

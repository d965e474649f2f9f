/*
 * An enemy that plays an idle animation, then walks sideways at a speed picked once from
 * `speedRange`. Its animations are built from per-level configs, so `level` must be 1 or 2 to
 * index `animConfigs`. When the idle animation finishes, its `onFinish` callback turns on movement
 * and switches to the left or right walk animation. From then on, `move` shifts x each frame
 * unless the enemy is frozen.
 */
package com.lanbeto.rush.actors.enemies

import com.badlogic.gdx.math.Rectangle
import com.lanbeto.rush.Assets
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation

class EnemyHorizontal(
    level: Int,
    assets: Assets
) : Enemy(level, assets) {

    /**
     * The outer list is indexed by `level - 1`. Each map is read with `getValue`, so every map
     * needs all four keys: idle, left, right and die.
     */
    private val animConfigs = listOf(
        mapOf(
            "idle" to AnimationConfig(
                frames = 3,
                columnsSpriteCount = 3,
                rowsSpriteCount = 1,
                duration = 0.3f,
                reversed = false
            ),
            "left" to AnimationConfig(
                frames = 1,
                columnsSpriteCount = 1,
                rowsSpriteCount = 1,
                duration = 1.0f,
                reversed = false
            ),
            "right" to AnimationConfig(
                frames = 1,
                columnsSpriteCount = 1,
                rowsSpriteCount = 1,
                duration = 1.0f,
                reversed = false
            ),
            "die" to AnimationConfig(
                frames = 7,
                columnsSpriteCount = 7,
                rowsSpriteCount = 1,
                duration = 0.5f,
                reversed = false
            )
        ),
        mapOf(
            "idle" to AnimationConfig(
                frames = 4,
                columnsSpriteCount = 4,
                rowsSpriteCount = 1,
                duration = 0.5f,
                reversed = false
            ),
            "left" to AnimationConfig(
                frames = 7,
                columnsSpriteCount = 7,
                rowsSpriteCount = 1,
                duration = 1.0f,
                reversed = true
            ),
            "right" to AnimationConfig(
                frames = 7,
                columnsSpriteCount = 7,
                rowsSpriteCount = 1,
                duration = 1.0f,
                reversed = false
            ),
            "die" to AnimationConfig(
                frames = 7,
                columnsSpriteCount = 7,
                rowsSpriteCount = 1,
                duration = 0.5f,
                reversed = false
            )
        )
    )
    override var animation: FrameAnimation
    private var leftAnimation: FrameAnimation
    private var rightAnimation: FrameAnimation
    override val dieAnimation: FrameAnimation
    override val animationDelay: Long
    override val speed: Int
    /**
     * The sign picks the side: a positive value selects the right animation and moves right,
     * anything else moves left. The magnitude multiplies the speed.
     */
    var direction: Int

    init {
        val index = level - 1
        animation = FrameAnimation(
            assets.worlds(level, "enemy_horizontal_idle"), animConfigs[index].getValue("idle")
        )
        leftAnimation = FrameAnimation(
            assets.worlds(level, "enemy_horizontal_left"), animConfigs[index].getValue("left")
        )
        rightAnimation = FrameAnimation(
            assets.worlds(level, "enemy_horizontal_right"), animConfigs[index].getValue("right")
        )
        dieAnimation = FrameAnimation(
            assets.worlds(level, "enemy_die"), animConfigs[index].getValue("die")
        )
        animationDelay = 1
        speed = speedRange.random()
        direction = 1
        // Movement stays off during the idle animation, so `move` does nothing until `onFinish`
        // fires.
        isMove = false
        // Start moving once the idle animation has played, facing the current direction
        animation.onFinish = {
            isMove = true
            animation = if (direction > 0) rightAnimation else leftAnimation
        }
        // Sizes the actor to the idle animation.
        pack()
    }

    /**
     * The hitbox is shrunk per level. On level 1 it is trimmed by 10% on every side: at (0,0),
     * size 100x50 gives Rectangle(10, 5, 80, 40). On level 2 the bottom edge is kept, with 80% of
     * the width and 70% of the height.
     */
    override fun updateBounds() {
        when(level) {
            1 -> bounds =
                Rectangle(
                    x + (this.width * 0.1f),
                    y + (this.height * 0.1f),
                    this.width * 0.8f,
                    this.height * 0.8f
                )
            2 -> bounds =
                Rectangle(
                    x + (this.width * 0.1f),
                    y,
                    this.width * 0.8f,
                    this.height * 0.7f
                )
            else -> {
                // Other levels use the base bounds.
                super.updateBounds()
            }
        }
    }

    override fun move(delta: Float) {
        if (isMove && !isFreeze) {
            // For example, speed 200, delta 0.016 and direction -1 move x by -3.2. `stop()` clears
            // `isMove` and halts this.
            x += (speed * delta) * direction
        }
    }
}

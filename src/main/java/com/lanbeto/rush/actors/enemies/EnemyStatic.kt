/*
 * An enemy that stays in place and loops its static animation. Its `speed` is 0 and it keeps the
 * base `move`, which does nothing. With an `animationDelay` of 0, it is passed straight to
 * `passed`, unlike the 1 used by `EnemyHorizontal`. Configs are indexed by `level - 1`, so `level`
 * must be 1 or 2. The hitbox is inset differently per level.
 */
package com.lanbeto.rush.actors.enemies

import com.badlogic.gdx.math.Rectangle
import com.lanbeto.rush.Assets
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation

class EnemyStatic(
    level: Int,
    assets: Assets
) : Enemy(level, assets) {

    override val animationDelay: Long = 0
    override val speed: Int = 0
    /**
     * Each map needs both the `static` and `die` keys, because `getValue` throws on a missing key.
     */
    private val animConfigs = listOf(
        mapOf(
            "static" to AnimationConfig(
                frames = 16,
                columnsSpriteCount = 16,
                rowsSpriteCount = 1,
                duration = 2f,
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
            "static" to AnimationConfig(
                frames = 5,
                columnsSpriteCount = 5,
                rowsSpriteCount = 1,
                duration = 1f,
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
    override val dieAnimation: FrameAnimation

    init {
        val index = level - 1
        animation = FrameAnimation(
            assets.worlds(level, "enemy_static"), animConfigs[index].getValue("static")
        )
        dieAnimation = FrameAnimation(
            assets.worlds(level, "enemy_die"), animConfigs[index].getValue("die")
        )
        // Sizes the actor to the static animation before any bounds are computed.
        pack()
    }

    /**
     * On level 1 the hitbox is inset 10% on the sides and 15% top and bottom: at (0,0), size
     * 100x100 gives Rectangle(10, 15, 80, 70). On level 2 it covers the bottom half, 70% wide and
     * centred.
     */
    override fun updateBounds() {
        when(level) {
            1 -> bounds =
                Rectangle(
                    x + (this.width * 0.1f),
                    y + (this.height * 0.15f),
                    this.width * 0.8f,
                    this.height * 0.7f
                )
            2 -> bounds =
                Rectangle(
                    x + (this.width * 0.15f),
                    y,
                    this.width * 0.7f,
                    this.height * 0.5f
                )
            else -> {
                // Other levels use the base bounds.
                super.updateBounds()
            }
        }
    }
}

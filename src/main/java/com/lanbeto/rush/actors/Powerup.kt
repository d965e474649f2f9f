/*
 * Collectible booster whose animation strip is chosen by its PowerupType, with every type sharing
 * one frame config. Its size comes from the chosen animation. act advances the animation, and draw
 * renders the current frame over the actor's area.
 */
package com.lanbeto.rush.actors

import com.badlogic.gdx.graphics.g2d.Batch
import com.lanbeto.rush.Assets
import com.lanbeto.rush.animation.AnimationConfig
import com.lanbeto.rush.animation.FrameAnimation
import com.lanbeto.rush.enums.PowerupType

class Powerup(
    val type: PowerupType,
    assets: Assets
) : BaseActor() {
    private val animationConfig = AnimationConfig(4, 4, 1, 0.6f)
    /**
     * Used as an expression, this when must cover every PowerupType, so adding a type won't
     * compile until it gets a branch here.
     */
    private val animation = when (type) {
        PowerupType.SHIELD -> FrameAnimation(
            assets.boosters("shield_powerup_animation"),
            animationConfig
        )
        PowerupType.FREEZE -> FrameAnimation(
            assets.boosters("freeze_powerup_animation"),
            animationConfig
        )
        PowerupType.MAGNET -> FrameAnimation(
            assets.boosters("magnet_powerup_animation"),
            animationConfig
        )
        PowerupType.X2 -> FrameAnimation(
            assets.boosters("2x_powerup_animation"),
            animationConfig
        )
        PowerupType.LIFE -> FrameAnimation(
            assets.boosters("life_powerup_animation"),
            animationConfig
        )
    }

    init {
        animation.setRounded(true)
        width = animation.width
        height = animation.height
    }

    override fun act(delta: Float) {
        animation.update(delta)
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws only the current frame, stretched to the actor's size.
        batch.draw(animation.frame, x, y, width, height)
    }
}

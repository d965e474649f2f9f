package com.lanbeto.rush.screens.game.widgets

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.lanbeto.rush.abc.getDrawable

/**
 * A powerup's icon at the screen edge and a bar beside it that shrinks towards the icon as the
 * powerup runs out.
 */
class PowerupProgressBar(icon: TextureRegion, private val orientation: Orientation, color: Color) : Group() {
    enum class Orientation { LEFT, RIGHT }

    private val image = Image(icon)
    private val back = Color(0f, 0f, 0f, 0.5f).getDrawable()
    private val front = color.getDrawable()

    /**
     * Part of the powerup still left, from 0 to 1.
     */
    var value = 0f

    init {
        setSize(BAR_WIDTH + image.width, image.height)
        image.x = if (orientation == Orientation.LEFT) 0f else BAR_WIDTH
        addActor(image)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        val barX = if (orientation == Orientation.LEFT) x + image.width else x
        val barY = y + height / 2 - BAR_HEIGHT / 2
        back.draw(batch, barX, barY, BAR_WIDTH, BAR_HEIGHT)
        val filled = BAR_WIDTH * value.coerceIn(0f, 1f)
        front.draw(batch, if (orientation == Orientation.LEFT) barX else barX + BAR_WIDTH - filled, barY, filled, BAR_HEIGHT)
        super.draw(batch, parentAlpha)
    }

    companion object {
        private const val BAR_WIDTH = 240f
        private const val BAR_HEIGHT = 28f
    }
}

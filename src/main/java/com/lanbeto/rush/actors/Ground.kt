/*
 * Draws a scrolling floor as two viewport-sized slabs of a repeating tile, with border strips at
 * both sides. act moves a slab up two screen heights once the camera's bottom edge passes the
 * slab's top, so an upward-moving camera always sees ground.
 */
package com.lanbeto.rush.actors

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable
import com.lanbeto.rush.Assets
import com.lanbeto.rush.abc.f
import com.lanbeto.rush.abc.i

class Ground(level: Int, assets: Assets, private val camera: Camera) : Actor() {
    private var yFirst = 0f
    /**
     * Starts one viewport height above the first slab, so the two slabs stack into two screens.
     */
    private var ySecond: Float
    private var leftBorder = TiledDrawable(assets.worlds(level, "border_left"))
    private var rightBorder = TiledDrawable(assets.worlds(level, "border_right"))
    /**
     * The left region's width also sizes the right border.
     */
    private val borderWidth = leftBorder.region.regionWidth.f()
    private var tile = assets.tiles(level, "ground")
    private val ground: TextureRegion

    init {
        ySecond = camera.viewportHeight
        tile.setFilter(
            Texture.TextureFilter.Nearest,
            Texture.TextureFilter.Nearest
        )
        // Repeat wrap lets the viewport-sized region below tile the texture instead of stretching
        // it, and the Nearest filter keeps texels sharp.
        tile.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat)
        ground = TextureRegion(tile, camera.viewportWidth.i(), camera.viewportHeight.i())
    }

    override fun act(delta: Float) {
        // Example with a height of 800 and yFirst at 0: once the camera's y passes 1200, yFirst
        // jumps to 1600, above the second slab at 800. Each act moves a slab at most one jump.
        if (camera.position.y - camera.viewportHeight / 2 > yFirst + camera.viewportHeight)
            yFirst += camera.viewportHeight * 2

        if (camera.position.y - camera.viewportHeight / 2 > ySecond + camera.viewportHeight)
            ySecond += camera.viewportHeight * 2
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(ground, 0f, yFirst, camera.viewportWidth, camera.viewportHeight)
        batch.draw(ground, 0f, ySecond, camera.viewportWidth, camera.viewportHeight)
        leftBorder.draw(batch, 0f, yFirst, borderWidth, camera.viewportHeight)
        leftBorder.draw(batch, 0f, ySecond, borderWidth, camera.viewportHeight)
        // Placed flush with the right edge of the viewport.
        rightBorder.draw(batch, camera.viewportWidth - borderWidth, yFirst, borderWidth, camera.viewportHeight)
        rightBorder.draw(batch, camera.viewportWidth - borderWidth, ySecond, borderWidth, camera.viewportHeight)
    }
}

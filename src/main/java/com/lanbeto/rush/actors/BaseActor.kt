/*
 * Base actor that rebuilds a bounds rectangle from position and size on each act and, in debug
 * mode, covers those bounds with a translucent red box.
 */
package com.lanbeto.rush.actors

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.scenes.scene2d.Actor
import com.lanbeto.rush.abc.getDrawable

abstract class BaseActor : Actor() {
    var bounds: Rectangle = Rectangle()
        protected set

    /**
     * Made on the first debug draw and kept, so a frame makes no new texture.
     */
    private val debugBox by lazy { Color(1.0f, 0.0f, 0.0f, 0.3f).getDrawable() }

    open fun updateBounds() {
        // A fresh Rectangle each call, so a reference a caller already holds keeps the old values.
        bounds = Rectangle(x, y, width, height)
    }

    /**
     * Replaces Actor.act without calling it, so this only refreshes the bounds each frame.
     */
    override fun act(delta: Float) {
        updateBounds()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        if (debug) {
            debugBox.draw(batch, bounds.x, bounds.y, bounds.width, bounds.height)
        }
    }
}

/*
 * Gives the listed InputProcessor callbacks defaults that return false, so an implementer
 * overrides only the events it handles and reports every other event as unhandled.
 */
package com.lanbeto.rush.abc

import com.badlogic.gdx.InputProcessor

interface TouchProcessor : InputProcessor {
    override fun keyDown(keycode: Int) = false

    override fun keyUp(keycode: Int) = false

    override fun keyTyped(character: Char) = false

    override fun touchDown(x: Int, y: Int, pointer: Int, button: Int) = false

    override fun touchUp(x: Int, y: Int, pointer: Int, button: Int) = false

    override fun touchDragged(x: Int, y: Int, pointer: Int) = false

    override fun mouseMoved(screenX: Int, screenY: Int) = false

    override fun scrolled(amountX: Float, amountY: Float) = false
}

package com.lanbeto.rush.screens

import com.badlogic.gdx.Screen
import com.lanbeto.rush.GdxGame
import com.lanbeto.rush.abc.TouchProcessor

abstract class AbstractScreen(val game: GdxGame) : Screen, TouchProcessor {

    abstract fun update(dt: Float)

    /**
     * Hands libGDX input to whatever this screen shows on top.
     */
    abstract fun updateInputProcessor()

    /**
     * A rewarded video was watched.
     */
    open fun showReward() {}

    /**
     * True when the screen took the back press.
     */
    abstract fun backPressed(): Boolean

    override fun show() {}

    override fun resize(width: Int, height: Int) {}

    override fun hide() {}
}

package com.lanbeto.rush.screens

import java.util.ArrayDeque

/**
 * Stack of screens: the top one is updated and drawn. A screen is started through its resume.
 */
class ScreenManager {
    private val screens = ArrayDeque<AbstractScreen>()

    val current: AbstractScreen
        get() = screens.peek()

    fun push(screen: AbstractScreen) {
        screens.peek()?.pause()
        screens.push(screen)
        screen.resume()
    }

    fun pop() {
        screens.pop().dispose()
        current.resume()
    }

    fun clear() {
        while (screens.isNotEmpty()) screens.pop().dispose()
    }
}

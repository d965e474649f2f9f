package com.lanbeto.rush

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.interfaces.ServiceHolder
import com.lanbeto.rush.screens.ScreenManager
import com.lanbeto.rush.screens.menu.MenuScreen

/**
 * The libGDX application: owns the assets and the screen stack, and passes the platform services
 * on to the screens.
 */
class GdxGame(services: ServiceHolder?) : ApplicationAdapter() {
    val analytics = services?.analytics
    val adMob = services?.adMob
    val authentication = services?.authentication
    val billing = services?.billing

    lateinit var assets: Assets
    lateinit var sm: ScreenManager
    /**
     * Time of the last interstitial, from TimeUtils.millis; 0 lets the first one show.
     */
    var lastAdShow = 0L

    override fun create() {
        assets = Assets()
        sm = ScreenManager()
        sm.push(MenuScreen(this))
    }

    override fun render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        val dt = Gdx.graphics.deltaTime
        // update may push or pop a screen, so render asks for the current one again
        sm.current.update(dt)
        sm.current.render(dt)
    }

    override fun pause() {
        sm.current.pause()
    }

    override fun resume() {
        sm.current.resume()
    }

    override fun dispose() {
        sm.clear()
        assets.dispose()
    }

    /**
     * Safe-area insets in virtual units: x is the top inset, y the bottom one.
     */
    fun safeAreaInsets() = Vector2(
        Gdx.graphics.safeInsetTop * Dimens.HEIGHT / Gdx.graphics.height,
        Gdx.graphics.safeInsetBottom * Dimens.HEIGHT / Gdx.graphics.height
    )

    /**
     * Called from the Android UI thread; the current screen hears of it on the game thread.
     */
    fun authenticated(success: Boolean) {
        Gdx.app.postRunnable { (sm.current as? MenuScreen)?.settingsStage?.update() }
    }

    fun shouldReward() {
        Gdx.app.postRunnable { sm.current.showReward() }
    }

    fun onBackPressed(): Boolean = sm.current.backPressed()
}

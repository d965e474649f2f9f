package com.lanbeto.rush

import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.actors.Gem
import com.lanbeto.rush.actors.Hero
import com.lanbeto.rush.actors.enemies.Enemy
import com.lanbeto.rush.actors.enemies.EnemyStatic
import com.lanbeto.rush.gl.StandInGL
import com.lanbeto.rush.screens.AbstractScreen
import com.lanbeto.rush.screens.game.PlayScreen
import com.lanbeto.rush.screens.game.TutorialManager
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.menu.Portal
import javax.microedition.khronos.opengles.GL10
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Starts AndroidLauncher under Robolectric and does the GL thread's part: the surface is made at
 * 1080x1920 and each frame is one onDrawFrame, 1/60 s after the one before.
 */
class Launch(daily: Boolean = false, saved: SharedPreferences.Editor.() -> Unit = {}) {
    val controller: ActivityController<AndroidLauncher>
    val activity: AndroidLauncher
    private val graphics: AndroidGraphics
    private val gl = StandInGL.create()

    init {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lanbeto.rush", 0).edit()
        // Without daily, today's reward counts as taken, so no dialog covers the menu.
        if (!daily) prefs.putBoolean("first_open", false).putLong("last_reward", System.currentTimeMillis())
        prefs.saved()
        prefs.commit()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        controller = Robolectric.buildActivity(AndroidLauncher::class.java).setup()
        activity = controller.get()
        graphics = activity.graphics as AndroidGraphics
        graphics.setGL20(gl as GL20)
        graphics.onSurfaceCreated(gl as GL10, null)
        graphics.onSurfaceChanged(gl, 1080, 1920)
        // the game objects start as a new process finds them
        TutorialManager.reset()
        frames(1)
    }

    val game get() = activity.applicationListener as GdxGame

    val screen: AbstractScreen get() = game.sm.current

    val menu get() = screen as MenuScreen

    fun portal(level: Int) = menu.menuStage.root.all().filterIsInstance<Portal>().first { it.lvl == level }

    /**
     * Taps the open portal's funnel and waits for the zoom to end in the level.
     */
    fun play(level: Int = 1): PlayScreen {
        tap(portal(level).children.filterIsInstance<ImageButton>().first())
        frames(40)
        return screen as PlayScreen
    }

    fun until(limit: Int = 600, done: () -> Boolean) {
        var n = 0
        while (!done()) {
            assertTrue("not within $limit frames", n++ < limit)
            frames(1)
        }
    }

    /**
     * Puts the first gem, then the first enemy, on the hero's way.
     */
    fun takeAGemAndHitAnEnemy(play: PlayScreen) {
        play.inFrontOfHero(play.playStage.actors.filterIsInstance<Gem>().first())
        until { play.manager.gems == 1 }
        play.inFrontOfHero(play.enemy())
    }

    /**
     * The first enemy that stands still. A moving one starts its animations, the die animation
     * too, only after a second of wall time, and these frames take less.
     */
    fun staticEnemy(play: PlayScreen): EnemyStatic {
        until { play.playStage.actors.any { it is EnemyStatic } }
        return play.playStage.actors.filterIsInstance<EnemyStatic>().first()
    }

    fun frames(count: Int) = repeat(count) {
        // the UI thread's work between frames
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        lastFrameTime.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60)
        graphics.onDrawFrame(gl as GL10)
    }

    /**
     * The shown button whose up picture is menu(picture).
     */
    fun button(stage: Stage, picture: String): Button = buttons(stage, picture).first()

    fun shows(stage: Stage, picture: String) = buttons(stage, picture).isNotEmpty()

    fun buttons(stage: Stage, picture: String) = stage.root.all().filterIsInstance<Button>()
        .filter { it.isVisible && (it.style.up as? TextureRegionDrawable)?.region?.texture == game.assets.menu(picture).texture }

    /**
     * A finger down and up on the middle of the actor, as the screen shows it.
     */
    fun tap(actor: Actor) {
        val point = middle(actor)
        tap(point.x, point.y)
    }

    fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    /**
     * A finger down on the middle of the actor, moved by dx and lifted. A fling takes two steps
     * within a frame; a drag takes ten, a frame each, and is held still as long before it is
     * lifted, so no speed is left for a fling.
     */
    fun drag(actor: Actor, dx: Float, fling: Boolean = false) {
        val point = middle(actor)
        val path = if (fling) listOf(0.5f, 1f) else (1..10).map { it / 10f } + List(10) { 1f }
        dispatch(MotionEvent.ACTION_DOWN, point.x, point.y)
        for (part in path) {
            if (!fling) frames(1)
            dispatch(MotionEvent.ACTION_MOVE, point.x + dx * part, point.y)
        }
        touch(MotionEvent.ACTION_UP, point.x + dx, point.y)
    }

    private fun middle(actor: Actor): Vector2 =
        actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))

    private fun touch(action: Int, x: Float, y: Float) {
        dispatch(action, x, y)
        frames(1)
    }

    private fun dispatch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    companion object {
        fun Group.all(): List<Actor> = children.flatMap { listOf(it) + ((it as? Group)?.all() ?: emptyList()) }

        fun Stage.labels() = root.all().filterIsInstance<Label>().filter { it.isVisible }.map { it.text.toString() }

        val PlayScreen.hero get() = playStage.actors.filterIsInstance<Hero>().first()

        fun PlayScreen.enemy() = playStage.actors.filterIsInstance<Enemy>().first()

        /**
         * Puts the actor on the hero's way, a little above it.
         */
        fun PlayScreen.inFrontOfHero(actor: Actor) {
            actor.setPosition(hero.x + hero.width / 2 - actor.width / 2, hero.y + hero.height + 60f)
        }

        private val lastFrameTime = AndroidGraphics::class.java.getDeclaredField("lastFrameTime").apply { isAccessible = true }
    }
}

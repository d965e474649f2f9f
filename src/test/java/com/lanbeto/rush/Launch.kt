package com.lanbeto.rush

import android.os.SystemClock
import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.lanbeto.rush.gl.StandInGL
import com.lanbeto.rush.screens.AbstractScreen
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import javax.microedition.khronos.opengles.GL10

/**
 * Starts AndroidLauncher under Robolectric and does the GL thread's part: the surface is made at
 * 1080x1920 and each frame is one onDrawFrame, 1/60 s after the one before.
 */
class Launch {
    val controller: ActivityController<AndroidLauncher>
    val activity: AndroidLauncher
    private val graphics: AndroidGraphics
    private val gl = StandInGL.create()

    init {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        controller = Robolectric.buildActivity(AndroidLauncher::class.java).setup()
        activity = controller.get()
        graphics = activity.graphics as AndroidGraphics
        graphics.setGL20(gl as GL20)
        graphics.onSurfaceCreated(gl as GL10, null)
        graphics.onSurfaceChanged(gl, 1080, 1920)
        frames(1)
    }

    val game get() = activity.applicationListener as GdxGame

    val screen: AbstractScreen get() = game.sm.current

    fun frames(count: Int) = repeat(count) {
        lastFrameTime.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60)
        graphics.onDrawFrame(gl as GL10)
    }

    /**
     * A finger down and up on the middle of the actor, as the screen shows it.
     */
    fun tap(actor: Actor) {
        val point = actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2))
        actor.stage.stageToScreenCoordinates(point)
        tap(point.x, point.y)
    }

    fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        frames(1)
    }

    companion object {
        private val lastFrameTime = AndroidGraphics::class.java.getDeclaredField("lastFrameTime").apply { isAccessible = true }
    }
}

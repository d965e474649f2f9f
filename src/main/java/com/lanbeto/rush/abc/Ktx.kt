/*
 * Small helpers: a one-pixel colour drawable, checks for elapsed seconds and epoch days, and short
 * Int and Float conversions.
 */
package com.lanbeto.rush.abc

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.TimeUtils

import java.util.Date

fun Color.getDrawable(): Drawable {
    // The pixmap is only needed to build the texture and is freed right after; the texture itself
    // is not disposed here.
    val pix = Pixmap(1, 1, Pixmap.Format.RGBA8888).apply { setColor(this@getDrawable); fill() }
    val td = TextureRegionDrawable(TextureRegion(Texture(pix)))
    pix.dispose()
    return td
}

/**
 * start is a time from TimeUtils.millis. Division truncates: 1999 ms counts as 1 second.
 */
fun passed(start: Long, sec: Long): Boolean = (TimeUtils.millis() - start) / 1000 >= sec

/**
 * 86,400,000 ms make one day, so the result counts whole days since the epoch: 1.5 days of millis
 * gives 1.
 */
fun days(date: Date): Long = date.time / 86_400_000L

fun Int.f(): Float = toFloat()

/**
 * toInt truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
 */
fun Float.i(): Int = toInt()

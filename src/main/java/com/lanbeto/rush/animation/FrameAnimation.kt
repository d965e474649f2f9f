package com.lanbeto.rush.animation

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Plays the frames of a sheet of config.columnsSpriteCount x config.rowsSpriteCount. It loops,
 * unless onFinish is set: then it plays once, holds its last frame and calls onFinish.
 */
class FrameAnimation(region: TextureRegion, private val config: AnimationConfig, var onFinish: (() -> Unit)? = null) {
    private val frames = region
        .split(region.regionWidth / config.columnsSpriteCount, region.regionHeight / config.rowsSpriteCount)
        .flatten().take(config.frames)
        .let { if (config.reversed) it.reversed() else it }
    private var time = 0f
    private var index = 0
    private var finished = false
    private var rounded = false

    val frame: TextureRegion
        get() = frames[index]
    val width = frames[0].regionWidth.toFloat()
    val height = frames[0].regionHeight.toFloat()

    /**
     * A rounded loop runs forth and back instead of jumping from the last frame to the first.
     */
    fun setRounded(value: Boolean) {
        rounded = value
    }

    fun update(dt: Float) {
        if (finished) return
        time += dt
        val step = (time / config.maxFrameTime).toInt()
        val finish = onFinish
        if (finish != null && step >= frames.size) {
            index = frames.size - 1
            finished = true
            finish()
            return
        }
        val cycle = 2 * frames.size - 2
        index = if (rounded && cycle > 0) (step % cycle).let { if (it < frames.size) it else cycle - it }
        else step % frames.size
    }

    fun reset() {
        time = 0f
        index = 0
        finished = false
    }
}

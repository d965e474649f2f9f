package com.lanbeto.rush.animation

/**
 * maxFrameTime is cycleTime split evenly, e.g. 1.0 over 10 frames gives 0.1.
 */
data class AnimationConfig(val frameCount: Int, val columns: Int, val lines : Int, val cycleTime : Float, val reverse : Boolean = false) {
    val maxFrameTime : Float = cycleTime.div(frameCount)
}

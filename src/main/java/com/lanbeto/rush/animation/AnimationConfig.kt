package com.lanbeto.rush.animation

/**
 * maxFrameTime is duration split evenly, e.g. 1.0 over 10 frames gives 0.1.
 */
data class AnimationConfig(val frames: Int, val columnsSpriteCount: Int, val rowsSpriteCount : Int, val duration : Float, val reversed : Boolean = false) {
    val maxFrameTime : Float = duration / frames
}

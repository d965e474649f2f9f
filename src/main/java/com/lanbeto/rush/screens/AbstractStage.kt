package com.lanbeto.rush.screens

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.lanbeto.rush.abc.D

/**
 * A stage on the virtual screen of D.WIDTH by D.HEIGHT.
 */
abstract class AbstractStage : Stage(StretchViewport(D.WIDTH, D.HEIGHT)) {
    abstract val screen: AbstractScreen
}

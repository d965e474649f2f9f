package com.lanbeto.rush.screens

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.lanbeto.rush.abc.Dimens

/**
 * A stage on the virtual screen of Dimens.WIDTH by Dimens.HEIGHT.
 */
abstract class AbstractStage : Stage(StretchViewport(Dimens.WIDTH, Dimens.HEIGHT)) {
    abstract val screen: AbstractScreen
}

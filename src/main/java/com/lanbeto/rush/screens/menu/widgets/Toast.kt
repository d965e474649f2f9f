/*
 * Shows a self-removing notice: a single label on an 80% black background, sized to the text with
 * 16 units of padding on each side. show() places it, fades it out over three seconds, then takes
 * it off its stage.
 */
package com.lanbeto.rush.screens.menu.widgets

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.lanbeto.rush.Assets
import com.lanbeto.rush.abc.getDrawable

class Toast(text: String, assets: Assets): Table() {
    init {
        background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        add(
            Label(text, Skin().apply {
                add("default", Label.LabelStyle().apply {
                    font = assets.font(60)
                })
            })
        ).padLeft(16f).padRight(16f)
        // Sizes the table to the padded label, so the background fits the text.
        pack()
    }

    fun show(stage: Stage, position: Vector2) {
        // The position sets the toast's bottom-left corner.
        setPosition(position.x, position.y)
        // The custom action runs only after the fade finishes. Returning true marks it complete,
        // so the sequence ends after the removal.
        addAction(Actions.sequence(
            Actions.fadeOut(3f),
            object : Action(){
                override fun act(delta: Float): Boolean {
                    this@Toast.remove()
                    return true
                }
            }
        ))
        stage.addActor(this)
    }
}

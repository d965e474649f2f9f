/*
 * Builds the settings list as a two-column table inside a scroll pane and reports taps through
 * onAction. update clears the table, adds the three switch rows, and then adds the sign-in and
 * restore buttons, which span both columns. Rows read Prefs and the services only when they are
 * built, so update has to run again after a setting or the sign-in state changes.
 */
package com.lanbeto.rush.screens.menu.widgets.settings

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.interfaces.Authentication
import com.lanbeto.rush.interfaces.Billing

/**
 * The settings list: a switch for music, sounds and vibration, the sign-in button and restore
 * purchase. Each tap is handed to onAction; update() redraws the rows from Prefs and the services.
 */
class SettingsAdapter(
    private val billing: Billing?,
    private val authentication: Authentication?,
    private val assets: Assets,
    private val skin: Skin,
    private val onAction: (SettingsAction) -> Unit
) : ScrollPane(null) {

    private val content = Table()

    init {
        setActor(content)
        update()
    }

    fun update() {
        // reset drops every cell, so calling update again replaces the rows instead of appending
        // to them.
        content.reset()
        switch("music", Prefs.isMusic, SettingsAction.MUSIC)
        switch("sounds", Prefs.isEfx, SettingsAction.EFX)
        switch("vibration", Prefs.isVibration, SettingsAction.VIBRATION)
        // Without an authentication service the button offers log in.
        val signedIn = authentication?.isSignedIn() ?: false
        val play = TextButton(if (signedIn) Strings.LOG_OUT else Strings.LOG_IN, skin, "play_games_btn")
        content.add(listen(play, SettingsAction.PLAY_AUTH)).colspan(2).padTop(24f).row()
        val restore = TextButton(Strings.RESTORE_PURCHASE, skin, "restore_btn")
        // The button is disabled when there is no billing service or ads are already removed.
        // listen then ignores its taps.
        restore.isDisabled = billing == null || Prefs.isAdsRemoved
        content.add(listen(restore, SettingsAction.RESTORE_PURCHASE)).colspan(2).padTop(24f).row()
    }

    /**
     * A switch shows its off picture while checked, as in the pause stage.
     */
    private fun switch(icon: String, on: Boolean, action: SettingsAction) {
        content.add(Image(assets.menu(icon))).left().padTop(16f)
        // isChecked is the inverse of the setting: with music on, the music switch starts
        // unchecked.
        content.add(listen(ImageButton(skin, "switch_btn").apply { isChecked = !on }, action)).right().padTop(16f).row()
    }

    private fun listen(button: Button, action: SettingsAction) = button.apply {
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The disabled state is checked here, so a disabled button reports nothing to
                // onAction.
                if (!isDisabled) onAction(action)
            }
        })
    }
}

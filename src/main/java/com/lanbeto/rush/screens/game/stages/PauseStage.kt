/*
 * Builds the pause overlay: a skin of styles made from the game's assets, a full-screen
 * translucent table, and on top of it a centered pane holding a title, three switches bound to
 * Prefs flags and three buttons below the pane. Each switch click flips its preference, reports
 * the new value to analytics when analytics is present, plays a click sound and re-syncs the
 * switch. Button clicks play the same sound and then act on the PlayScreen.
 */
package com.lanbeto.rush.screens.game.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.interfaces.Analytics
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.game.PlayScreen

class PauseStage(override val screen: PlayScreen) : AbstractStage() {

    /**
     * Owned by this stage: it is filled in init before any widget looks up a style by name, and it
     * is released in dispose.
     */
    private val skin: Skin

    init {
        skin = Skin().apply {
            add("title", Label.LabelStyle(screen.game.assets.font(100) , null))
            add("switch_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("switch_on"))
                // The checked drawable is switch_off, so a switch is checked exactly when its
                // preference is false.
                checked = TextureRegionDrawable(screen.game.assets.menu("switch_off"))
            })
            add("restart_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("restart_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("restart_down"))
            })
            add("play_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("play_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("play_down"))
            })
            add("home_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("home_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("home_down"))
            })
        }
        // The table is added before initWidgets runs, so its darkened background is lowest in draw
        // order and every widget draws above it.
        Table().apply {
            setFillParent(true)
            background = Color(0f  ,0f  ,0f  ,0.8f).getDrawable()
            this@PauseStage.addActor(this)
            initWidgets()
        }
    }


    private fun initWidgets() {
        val pause = Image(screen.game.assets.textures("pause_pane")).apply {
            // Centers the pane on the stage; for example, a 400-wide pane on a 1080-wide stage
            // gets x = 540 - 200 = 340.
            setPosition(this@PauseStage.width / 2 - this.width / 2 , this@PauseStage.height / 2 - this.height / 2)
            // Image is not a Group, so this addActor resolves to the enclosing PauseStage.
            addActor(this)
        }
        Label(Strings.PAUSE , skin , "title").apply {
            // Centered horizontally over the pane, with its bottom PAUSE_TITLE_TOP_OFFSET below
            // the pane's top edge.
            setPosition(pause.x + pause.width / 2 - width / 2 , pause.y + pause.height - Dimens.PAUSE_TITLE_TOP_OFFSET)
            addActor(this)
        }
        val musicBtn = ImageButton(skin , "switch_btn").apply {
            // This switch's top edge sits PAUSE_SWITCH_TOP_OFFSET below the pane's top; the next
            // two stack under it, each PAUSE_SWITCH_Y_OFFSET below the one above.
            setPosition(pause.x + Dimens.PAUSE_SWITCH_X_OFFSET, pause.y + pause.height - Dimens.PAUSE_SWITCH_TOP_OFFSET - height)
            isChecked = !Prefs.isMusic
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Prefs.isMusic = !Prefs.isMusic
                    // With no analytics object the ?. call skips only the event; the preference
                    // and the sound still change.
                    screen.game.analytics?.sendEvent(if (Prefs.isMusic ) Analytics.Event.MUSIC_ON else Analytics.Event.MUSIC_OFF)
                    Effects.clickSound(screen.game.assets)
                    // Reading the checked state back from the stored preference keeps the drawable
                    // in step with Prefs, whatever toggle the button applies on its own click.
                    isChecked = !Prefs.isMusic
                }

            })
            this@PauseStage.addActor(this)
        }
        val efxBtn = ImageButton(skin , "switch_btn").apply {
            setPosition(musicBtn.x, musicBtn.y - Dimens.PAUSE_SWITCH_Y_OFFSET - height)
            isChecked = !Prefs.isEfx
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Prefs.isEfx = !Prefs.isEfx
                    screen.game.analytics?.sendEvent(if (Prefs.isEfx ) Analytics.Event.SOUNDS_ON else Analytics.Event.SOUNDS_OFF)
                    Effects.clickSound(screen.game.assets)
                    isChecked = !Prefs.isEfx
                }

            })
            this@PauseStage.addActor(this)
        }
        ImageButton(skin , "switch_btn").apply {
            setPosition(efxBtn.x, efxBtn.y - Dimens.PAUSE_SWITCH_Y_OFFSET - height)
            isChecked = !Prefs.isVibration
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Prefs.isVibration = !Prefs.isVibration
                    screen.game.analytics?.sendEvent(if (Prefs.isVibration ) Analytics.Event.VIBRATION_ON else Analytics.Event.VIBRATION_OFF)
                    Effects.clickSound(screen.game.assets)
                    isChecked = !Prefs.isVibration
                }
            })
            this@PauseStage.addActor(this)
        }

        ImageButton(skin , "restart_btn").apply {
            // Restart and home hang 30% of their own height below the pane's bottom, at its left
            // and right edges; play is centered and dropped 60%, so it sits lower than the other
            // two.
            setPosition(pause.x, pause.y - height * 0.3f)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.restart()
                }
            })
            this@PauseStage.addActor(this)
        }
        ImageButton(skin , "play_btn").apply {
            setPosition(pause.x + pause.width / 2 - width / 2, pause.y - height * 0.6f)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showPause(false)
                }
            })
            this@PauseStage.addActor(this)
        }
        ImageButton(skin , "home_btn").apply {
            setPosition(pause.x + pause.width - width , pause.y - height * 0.3f)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.game.sm.pop()
                }
            })
            this@PauseStage.addActor(this)
        }
    }

    override fun dispose() {
        // The stage is disposed first, then the skin it created.
        super.dispose()
        skin.dispose()
    }
}

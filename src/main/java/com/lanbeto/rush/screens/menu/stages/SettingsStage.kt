/*
 * Shows the settings panel as a darkened overlay: a centred pane with a title, a close button and
 * a SettingsAdapter that holds the individual controls. Styles and the background table are set up
 * first, then the adapter is built from the skin with a callback that handles each SettingsAction.
 * The callback toggles or triggers the setting, plays the click sound and calls update, so the
 * adapter redraws from the new Prefs values. The close button asks the menu's manager to hide this
 * stage.
 */
package com.lanbeto.rush.screens.menu.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.interfaces.Analytics.Event
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.settings.SettingsAction
import com.lanbeto.rush.screens.menu.widgets.settings.SettingsAdapter

class SettingsStage(override val screen: MenuScreen) : AbstractStage() {

    private val skin = Skin()

    // Styles must be registered before the adapter is built from the skin
    init {
        // Registering the title style before the button styles makes no difference; all of them
        // only have to exist before the adapter is created.
        skin.add("title", Label.LabelStyle().apply { font = screen.game.assets.font(75) })

        skin.add("restore_btn", TextButton.TextButtonStyle().apply {
            font = screen.game.assets.font(36)
            up = TextureRegionDrawable(screen.game.assets.menu("settings_btn_up"))
            val down = screen.game.assets.menu("settings_btn_down")
            this.down = TextureRegionDrawable(down)
            // A disabled restore button reuses the pressed texture, so it looks held down.
            this.disabled = TextureRegionDrawable(down)
        })

        skin.add("play_games_btn", TextButton.TextButtonStyle().apply {
            font = screen.game.assets.font(52)
            up = TextureRegionDrawable(screen.game.assets.menu("settings_btn_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("settings_btn_down"))
        })

        skin.add("switch_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("switch_on"))
            // The checked state shows the off graphic, so a checked switch means the setting is
            // off.
            checked = TextureRegionDrawable(screen.game.assets.menu("switch_off"))
        })

        skin.add("close_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("close_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("close_down"))
        })

        val table = Table()
        table.setFillParent(true)
        table.background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        // Added first, so the translucent background sits beneath the pane and the adapter.
        addActor(table)
    }

    private val adapter = SettingsAdapter(
            screen.game.billing, screen.game.authentication, screen.game.assets, skin
    ) {
        // Each toggle flips the stored flag and then reports the new value, so the analytics event
        // matches the state after the change. The analytics, authentication and billing services
        // are nullable; when one is absent its call is skipped.
        when (it) {
            SettingsAction.MUSIC -> {
                Prefs.isMusic = !Prefs.isMusic
                screen.game.analytics?.sendEvent(
                        if (Prefs.isMusic) Event.MUSIC_ON else Event.MUSIC_OFF
                )
            }
            SettingsAction.EFX -> {
                Prefs.isEfx = !Prefs.isEfx
                screen.game.analytics?.sendEvent(
                        if (Prefs.isEfx) Event.SOUNDS_ON else Event.SOUNDS_OFF
                )
            }
            SettingsAction.VIBRATION -> {
                Prefs.isVibration = !Prefs.isVibration
                screen.game.analytics?.sendEvent(
                        if (Prefs.isVibration) Event.VIBRATION_ON else Event.VIBRATION_OFF
                )
            }
            SettingsAction.PLAY_AUTH -> screen.game.authentication?.signIn()
            SettingsAction.RESTORE_PURCHASE -> {
                screen.game.analytics?.sendEvent(Event.RESTORE_PURCHASE)
                screen.game.billing?.restorePurchase {
                    // The restore result is only printed; the panel is not changed by it.
                    println("Restore purchase $it")
                }
            }
        }
        Effects.clickSound(screen.game.assets)
        // Runs after every action, including sign-in and restore, so the adapter shows the current
        // values.
        update()
    }

    init {
        initWidgets()
        update()
    }

    private fun initWidgets() {
        val pane = Image(screen.game.assets.textures("settings_pane"))
        pane.setPosition(width / 2 - pane.width / 2, height / 2 - pane.height / 2)
        addActor(pane)

        val title = Label(Strings.SETTINGS, skin, "title")
        title.setPosition(pane.x + pane.width / 2 - title.width / 2, pane.y + pane.height - Dimens.SETTINGS_TITLE_TOP_OFFSET)
        addActor(title)

        val closeBtn = ImageButton(skin, "close_btn")
        closeBtn.apply {
            setPosition(pane.x + pane.width / 2 - this.width / 2, pane.y - this.height)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showSettings(false)
                }
            })
        }
        addActor(closeBtn)

        adapter.apply {
            pack()
            // pack sets the adapter's preferred width, then its height is forced to 58% of the
            // pane. It is centred at 35% of the pane height: with pane.y 200 and a height of 1000
            // the height is 580, the centre is at 550 and the bottom edge at 260.
            setHeight(pane.height * 0.58f)
            setPosition(
                    pane.x + pane.width / 2 - this.width / 2, pane.y + pane.height * 0.35f - this.height / 2
            )
        }
        addActor(adapter)
    }

    fun update() {
        // The adapter reads the current state itself; this stage only forwards the refresh.
        adapter.update()
    }

    override fun dispose() {
        super.dispose()
        // The skin belongs to this stage and is released along with it.
        skin.dispose()
    }
}

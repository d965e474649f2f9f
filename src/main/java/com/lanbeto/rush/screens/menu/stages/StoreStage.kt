/*
 * Shows a modal store over the menu: a dimmed backdrop, a centred store pane with a title, a close
 * button and a StoreAdapter list, plus a gem counter pinned to the top-left. Tapping a row either
 * starts the remove-ads purchase or buys one powerup level with gems. Every tap then calls
 * update(), which redraws the gem count and the adapter rows. The close button hands control back
 * to the menu screen's manager.
 */
package com.lanbeto.rush.screens.menu.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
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
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.interfaces.Analytics
import com.lanbeto.rush.models.StoreModel
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.store.StoreAdapter

class StoreStage(override val screen: MenuScreen): AbstractStage() {
    /**
     * Styles are built from the game's assets when the stage is constructed, and the widgets below
     * look them up by name ("scores", "title", "close_btn").
     */
    private val skin: Skin =
        Skin().apply {
            add("scores", Label.LabelStyle().apply {
                font = screen.game.assets.font(66)
            })
            add("title", Label.LabelStyle().apply {
                font = screen.game.assets.font(75)
            })
            add("close_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("close_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("close_down"))
            })
        }

    private val gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
    /**
     * Starts with the stored gem count; update() refreshes it after each tap on a row.
     */
    private val gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")

    /**
     * A billing item takes priority over any powerup type it may also carry, and an item with
     * neither only triggers the refresh. update() runs after either branch, so the gem label and
     * the rows show the new state.
     */
    private val adapter: StoreAdapter = StoreAdapter(screen.game.billing, screen.game.assets) { row ->
        val model = row.item
        val powerupType = model.powerupType
        if (model.isBilling) {
            goBilling(model)
        } else if (powerupType != null) {
            upgradePowerups(powerupType)
        }
        update()
    }

    init {
        // Added before every other actor so it is drawn beneath them, covering the whole stage
        // with 80% opaque black to dim the menu behind.
        addActor(Table().apply {
            setFillParent(true)
            background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        })

        initWidgets()
    }

    private fun initWidgets() {
        // Centred on the stage. The title, close button and adapter are all positioned relative to
        // this pane, so it has to be placed first.
        val back = Image(screen.game.assets.textures("store_pane")).apply {
            setPosition(
                this@StoreStage.width / 2f - this.width / 2f,
                this@StoreStage.height / 2f - this.height / 2f
            )
        }
        addActor(back)
        val title = Label(Strings.STORE, skin, "title").apply {
            setPosition(
                back.x + back.width / 2f - this.width / 2f,
                back.y + back.height - Dimens.STORE_TITLE_TOP_OFFSET
            )
        }
        addActor(title)

        val gemsHolder = Image(screen.game.assets.menu("gems_pane_back")).apply {
            // Sits at the stage's left edge, touching the top, then pushed down by the x component
            // of the safe-area insets.
            setPosition(0f, this@StoreStage.height - this.height - screen.game.safeAreaInsets().x)
        }
        // The front pane shares the holder's position and is added after it, so it draws on top;
        // the label is added last to stay above both.
        gemsPane.setPosition(gemsHolder.x, gemsHolder.y)
        // Right-aligned 96 units in from the holder's right edge and centred vertically on the
        // holder.
        gemsLbl.setPosition(gemsHolder.width - gemsLbl.width - 96f, gemsHolder.y + gemsHolder.height / 2f - gemsLbl.height / 2f)

        addActor(gemsHolder)
        addActor(gemsPane)
        addActor(gemsLbl)

        val close = ImageButton(skin, "close_btn").apply {
            setPosition(
                back.x + back.width / 2f - this.width / 2f,
                back.y - this.height
            )
            // Closing goes through the screen's manager rather than removing this stage directly.
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showStore(false)
                }
            })
        }
        addActor(close)

        adapter.apply {
            // pack() first gives the adapter its preferred width, and the height is then
            // overridden to 56% of the pane. With a pane 1000 tall, the adapter is 560 tall and
            // centred 340 above the pane's bottom, so it spans 60 to 620.
            pack()
            this.height = back.height * .56f
            setPosition(
                back.x + back.width / 2f - this.width / 2f,
                back.y + back.height * .34f - this.height / 2f
            )
        }
        addActor(adapter)
    }

    private fun upgradePowerups(type: PowerupType) {
        // Stays 0 for LIFE, which changes nothing. Each other branch reads price() from the
        // current record before replacing it with a copy one level higher.
        var price = 0
        when (type) {
            PowerupType.MAGNET -> {
                screen.game.analytics?.sendEvent(Analytics.Event.UPGRADE_MAGNET)
                price = Prefs.magnet.price()
                Prefs.magnet =
                    Prefs.magnet.copy(level = Prefs.magnet.level + 1)
            }
            PowerupType.SHIELD -> {
                screen.game.analytics?.sendEvent(Analytics.Event.UPGRADE_SHIELD)
                price = Prefs.shield.price()
                Prefs.shield =
                    Prefs.shield.copy(level = Prefs.shield.level + 1)
            }
            PowerupType.X2 -> {
                screen.game.analytics?.sendEvent(Analytics.Event.UPGRADE_2X)
                price = Prefs.x2.price()
                Prefs.x2 =
                    Prefs.x2.copy(level = Prefs.x2.level + 1)
            }
            PowerupType.FREEZE -> {
                screen.game.analytics?.sendEvent(Analytics.Event.UPGRADE_FREEZE)
                price = Prefs.freeze.price()
                Prefs.freeze =
                    Prefs.freeze.copy(level = Prefs.freeze.level + 1)
            }
            PowerupType.LIFE -> {}
        }
        // Deducted once after the when, so it covers every branch.
        Prefs.gemsCollected -= price
    }

    private fun goBilling(model: StoreModel) {
        screen.game.analytics?.sendEvent(Analytics.Event.REMOVE_ADS_STORE)
        // With no billing service the call is skipped; otherwise the adapter refreshes when
        // removeAds invokes its callback.
        screen.game.billing?.removeAds { adapter.update() }
    }

    fun update() {
        gemsLbl.setText(Prefs.gemsCollected.toString())
        // pack() resizes the label to the new text before its x is computed. With a pane 400 wide
        // and a label 100 wide, x becomes 204.
        gemsLbl.pack()
        gemsLbl.x = gemsPane.width - gemsLbl.width - 96f
        adapter.update()
    }

    override fun dispose() {
        super.dispose()

        // The skin was created by this stage, so it is disposed here after the base cleanup.
        skin.dispose()
    }
}

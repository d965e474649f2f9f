/*
 * Builds a full-width menu widget for one level portal from the level's saved status. An open
 * level shows the open portal, its title and a spinning funnel button that plays a teleport sound
 * and calls startGame with the level number. A closed level shows the closed portal, its title and
 * an open button. A level in development shows the closed portal and a soon label. The open button
 * leads to openLevel, which shows the level dialog. If the player agrees, it charges the price,
 * saves the level as open and calls open to swap the visuals in place.
 */
package com.lanbeto.rush.screens.menu.widgets.menu

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Level
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.screens.menu.stages.MenuStage

class Portal(val menuStage: MenuStage, val lvl: Int) : Group() {

    private lateinit var portal: Image
    private var soon: Label? = null
    private var title: Label? = null
    private var openBtn: TextButton? = null
    private var funnel: ImageButton? = null
    val assets: Assets = menuStage.screen.game.assets
    val skin: Skin = menuStage.skin
    var startGame: ((Int) -> Unit)? = null
    /**
     * Read once at construction; later status changes are shown through open, not by rebuilding
     * the widget.
     */
    val level = Prefs.levels[lvl]

    init {
        when (level?.status) {
            Level.Status.OPEN -> {
                portal = Image(assets.worlds(lvl, "portal_open"))
                title = Label(Strings.dynamicString("portal_title_$lvl"), skin["portal_${lvl}", Label.LabelStyle::class.java])
                funnel = ImageButton(TextureRegionDrawable(assets.worlds(lvl, "portal_funnel")))
            }
            Level.Status.CLOSE -> {
                portal = Image(assets.worlds(lvl, "portal_close"))
                title = Label(Strings.dynamicString("portal_title_$lvl"), skin["portal_${lvl}", Label.LabelStyle::class.java])
                openBtn = TextButton(Strings.OPEN, skin["open_btn", TextButton.TextButtonStyle::class.java])
            }
            Level.Status.DEV -> {
                portal = Image(assets.worlds(lvl, "portal_close"))
                soon = Label(Strings.SOON, skin["soon", Label.LabelStyle::class.java])
            }
            else -> { }
        }

        // Only an open level has a funnel at this point, so closed and in-development portals get
        // no click handling here.
        funnel?.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.teleportSound(assets)
                startGame?.invoke(lvl)
            }
        })

        setWidth(menuStage.width)
        // The group spans the stage width and the portal height, so children are centered
        // horizontally using width / 2.
        setHeight(portal.height)

        portal.x = width / 2 - portal.width / 2
        addActor(portal)
        title?.let { label ->
            // Title offset from the top of the portal, per level
            val space = listOf(390f, 372f)
            label.setPosition(
                width / 2 - label.width / 2,
                portal.height - space[lvl - 1]
            )
            addActor(label)
        }

        // The soon label and the open button both sit below the vertical center, 1.2 times their
        // own height down.
        soon?.let { label ->
            label.setPosition(
                width / 2 - label.width / 2,
                height / 2 - label.height * 1.2f
            )
            addActor(label)
        }

        openBtn?.let { button ->
            button.setPosition(
                width / 2 - button.width / 2,
                height / 2 - button.height * 1.2f
            )
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(assets)
                    openLevel()
                }
            })
            addActor(button)
        }

        // Sets the rotation origin at the center, so act spins the funnel in place.
        funnel?.let { button ->
            button.image.originX = button.width / 2
            button.image.originY = button.height / 2
            button.setPosition(
                width / 2 - button.width / 2,
                150f
            )
            addActor(button)
        }
    }

    fun openLevel() {
        menuStage.screen.levelDialogStage.update(lvl)
        menuStage.screen.manager.showLevelDialog(true)
        // The handler is set after the dialog is shown and replaces any earlier handler; the
        // dialog is hidden whether or not the player agreed.
        menuStage.screen.levelDialogStage.onResult = { agree ->
            if (agree) {
                Prefs.levels.let { levels ->
                    levels[lvl]?.let { level ->
                        Prefs.gemsCollected -= level.price
                        level.status = Level.Status.OPEN
                        // Assigning the levels back to Prefs.levels stores the changed status, so
                        // the level stays open next time.
                        Prefs.levels = levels
                        open()
                    }
                }
            }
            menuStage.screen.manager.showLevelDialog(false)
        }
    }

    /**
     * Turns a closed portal into an open one in place. It removes the open button, swaps and
     * recenters the portal image, then adds a funnel with the same layout and click handling the
     * constructor gives an open level. The title from the closed state is kept.
     */
    fun open() {
        openBtn?.remove()
        openBtn = null
        portal.drawable = TextureRegionDrawable(assets.worlds(lvl, "portal_open"))
        portal.x = width / 2 - portal.width / 2

        ImageButton(TextureRegionDrawable(assets.worlds(lvl, "portal_funnel"))).let {
            it.image.originX = it.width / 2
            it.image.originY = it.height / 2
            it.setPosition(
                width / 2 - it.width / 2,
                150f
            )
            it.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.teleportSound(assets)
                    startGame?.invoke(lvl)
                }
            })
            addActor(it)
            funnel = it
        }
    }

    override fun act(delta: Float) {
        // Overrides act without calling super, so actions on this group and its children do not
        // run; the only work per frame is spinning the funnel at 15 degrees per second.
        funnel?.image?.rotateBy(delta * 15)
    }
}

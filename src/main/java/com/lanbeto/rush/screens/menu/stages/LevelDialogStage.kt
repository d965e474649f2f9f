/*
 * Shows a dimmed dialog over the menu that offers to open a level in exchange for collected gems.
 * The init block registers label and button styles in a private Skin, creates the actors and adds
 * them in drawing order: backdrop, gem counter, then the dialog pane with its text, price and
 * buttons. update(lvl) fills the dialog for one level and lays each piece out relative to the
 * centered pane. The choice leaves the stage only through the onResult callback, which the caller
 * sets.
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
import com.lanbeto.rush.Level
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.menu.MenuScreen

class LevelDialogStage(override val screen : MenuScreen) : AbstractStage() {
    private val skin = Skin()
    private val gemsPane : Image
    private val gemsLbl : Label
    private val pane : Image
    private val yesBtn : ImageButton
    private val noBtn : ImageButton
    private val descriptionLbl : Label
    private val priceLbl : Label
    private val priceImg : Image

    /**
     * Holds the level last passed to update; init starts it at 1.
     */
    private var lvl : Int
    /**
     * Receives true from the yes button and false from the no button; while null, a click only
     * plays the sound.
     */
    var onResult : ((Boolean) -> Unit)? = null

    fun update(lvl: Int) {
        this.lvl = lvl

        // The pane is packed to its new texture size before centering, because every later
        // position below reads pane.x, pane.y and pane.width.
        pane.drawable = TextureRegionDrawable(screen.game.assets.worlds(lvl,"dialog"))
        pane.pack()
        pane.setPosition(width / 2 - pane.width / 2, height / 2 - pane.height / 2)

        gemsLbl.setText(Prefs.gemsCollected.toString())
        gemsLbl.pack()
        // Packing first gives the label the width of its new text, so its right edge stays 96
        // units inside the gem panel.
        gemsLbl.x = gemsPane.width - gemsLbl.width - 96f

        descriptionLbl.setText(String.format(Strings.OPEN_FOR, Strings.dynamicString("portal_title_$lvl")))
        descriptionLbl.pack()

        // Centered horizontally on the pane, with its middle at 45% of the pane height.
        descriptionLbl.setPosition(pane.x +  pane.width / 2 - descriptionLbl.width / 2,
                                   pane.y + pane.height * 0.45f - descriptionLbl.height / 2)
        priceLbl.setText(Level.initial.getValue(lvl).price.toString())
        priceLbl.pack()
        // Label and gem image are centered as one group of width label + 1.05 × image; for a
        // 40-wide label and 60-wide image the group is 103 wide, and the image starts 3 units
        // after the label.
        priceLbl.setPosition(pane.x +  pane.width / 2 - (priceLbl.width + priceImg.width * 1.05f) / 2,
                             descriptionLbl.y - priceLbl.height * 1.2f)
        priceImg.setPosition(priceLbl.x + priceLbl.width + priceImg.width * 0.05f,
                             priceLbl.y + priceLbl.height / 2 - priceImg.height / 2)
        // The yes button is shown only when the collected gems cover the price.
        val canYes = Level.initial.getValue(lvl).price <= Prefs.gemsCollected
        yesBtn.isVisible = canYes
        yesBtn.setPosition(pane.x + pane.width * 0.6f - yesBtn.width / 2, pane.y + pane.height * 0.15f)
        // With both buttons visible, no sits at 40% and yes at 60%; alone, no moves to the middle.
        noBtn.setPosition(pane.x + pane.width * (if (canYes) 0.4f else 0.5f) - noBtn.width / 2,
                          pane.y + pane.height * 0.15f)
    }


    init {
        // Styles must be in the skin before the label and button constructors below look them up
        // by name.
        skin.add("scores", Label.LabelStyle().apply {
            font = screen.game.assets.font(66)
        })

        skin.add("description", Label.LabelStyle().apply {
            font = screen.game.assets.font(52)
        })
        skin.add("price", Label.LabelStyle().apply {
            font = screen.game.assets.font(68)
        })


        skin.add("yes_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("yes_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("yes_down"))
        })
        skin.add("no_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("no_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("no_down"))
        })


        gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
        gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")
        pane = Image()
        yesBtn = ImageButton(skin, "yes_btn")
        noBtn = ImageButton(skin, "no_btn")
        descriptionLbl = Label("", skin, "description")
        priceLbl = Label("",skin, "price")
        priceImg = Image(screen.game.assets.menu("gem"))
        lvl = 1

        // Added first so its 80% black background is drawn under everything else, dimming the menu
        // behind it.
        val fade = Table().apply {
            setFillParent(true)
            background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        }
        addActor(fade)

        val gemsPaneBottom = Image(screen.game.assets.menu("gems_pane_back"))
        gemsPaneBottom.setPosition(0f, height - gemsPaneBottom.height - screen.game.safeAreaInsets().x)

        // The front image covers the back one at the same spot, and the count is drawn over both.
        gemsPane.setPosition(gemsPaneBottom.x, gemsPaneBottom.y)
        gemsLbl.setPosition(gemsPaneBottom.width - gemsLbl.width - 96f,
                            gemsPaneBottom.y + gemsPaneBottom.height / 2 - gemsLbl.height / 2)

        addActor(gemsPaneBottom)
        addActor(gemsPane)
        addActor(gemsLbl)

        yesBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                onResult?.let { it(true) }
            }
        })
        noBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                onResult?.let { it(false) }
            }
        })

        // Adding order sets drawing order: pane at the bottom, then text and price, with buttons
        // on top.
        addActor(pane)
        addActor(descriptionLbl)
        addActor(priceLbl)
        addActor(priceImg)
        addActor(yesBtn)
        addActor(noBtn)
    }

    /**
     * Releases the stage's resources and then the skin this stage created.
     */
    override fun dispose() {
        super.dispose()
        skin.dispose()
    }



}

/*
 * Lays out one store offer as a group sized to its background picture, with children placed at
 * fixed pixel offsets. A billing row takes its icon from the menu atlas and shows a title. An
 * upgrade row takes its icon from the boosters atlas and shows the level, the price and a currency
 * picture. The button's enabled state is fixed at construction from Prefs.gemsCollected, so a row
 * must be rebuilt to reflect a new balance. A click passes the row itself, which gives the
 * callback access to item.
 */
package com.lanbeto.rush.screens.menu.widgets.store

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.enums.StoreAction
import com.lanbeto.rush.models.StoreModel

/**
 * One offer of the store: its icon with the upgrade level, the price in gems (or the remove-ads
 * text for a purchase) and its button, which can't be pressed without the gems.
 */
class StoreRow(val item: StoreModel, level: Int, assets: Assets, buttonStyle: TextButton.TextButtonStyle, onClick: (StoreRow) -> Unit) : Group() {

    init {
        val background = Image(assets.menu("store_row_pane"))
        setSize(background.width, background.height)
        addActor(background)

        val icon = Image(if (item.isBilling) assets.menu(item.icon) else assets.boosters(item.icon))
        icon.setPosition(24f, height / 2 - icon.height / 2)
        addActor(icon)

        val style = Label.LabelStyle(assets.font(52), Color.WHITE)
        if (item.isBilling) {
            val title = Label(Strings.REMOVE_ADS, style)
            title.setPosition(icon.x + icon.width + 24f, height / 2 - title.height / 2)
            addActor(title)
        } else {
            val levelLbl = Label(level.toString(), style)
            // The level label's right edge lines up with the icon's, and the label hangs a third
            // of its height below the icon's bottom.
            levelLbl.setPosition(icon.x + icon.width - levelLbl.width, icon.y - levelLbl.height / 3)
            addActor(levelLbl)

            // toInt truncates: a price of 150.0 shows as 150, and 99.9 would show as 99.
            val price = Label(item.price.toInt().toString(), style)
            price.setPosition(icon.x + icon.width + 48f, height / 2 - price.height / 2)
            addActor(price)
            // currency is used as the name of a menu picture shown after the price.
            val gem = Image(assets.menu(item.currency))
            gem.setPosition(price.x + price.width + 12f, height / 2 - gem.height / 2)
            addActor(gem)
        }

        val button = TextButton(if (item.action == StoreAction.BUY) Strings.BUY else Strings.UPGRADE, buttonStyle)
        // For example, 100 gems against a price of 150 disables the button. Billing rows are never
        // disabled here.
        button.isDisabled = !item.isBilling && Prefs.gemsCollected < item.price
        // The button is right-aligned 24 px from the row's edge and centered vertically.
        button.setPosition(width - button.width - 24f, height / 2 - button.height / 2)
        button.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The disabled state is checked again at click time, so a disabled row never
                // reaches onClick.
                if (!button.isDisabled) onClick(this@StoreRow)
            }
        })
        addActor(button)
    }
}

/*
 * Builds the store list as a single column of StoreRow actors in a scroll pane and passes a row's
 * click on to onClick. The button style is built once from the menu atlas and shared by every row.
 * update rebuilds all rows from Prefs, so it has to run again after a purchase changes gems,
 * levels or the ads flag.
 */
package com.lanbeto.rush.screens.menu.widgets.store

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.enums.StoreAction
import com.lanbeto.rush.interfaces.Billing
import com.lanbeto.rush.models.StoreModel

/**
 * The store list: a row per powerup upgrade, and the remove-ads purchase while billing is there
 * and ads are on.
 */
class StoreAdapter(private val billing: Billing?, private val assets: Assets, private val onClick: (StoreRow) -> Unit) : ScrollPane(null) {

    private val content = Table()
    /**
     * This property sits above init, so it is already set when init calls update. Property
     * initializers and init blocks run in declaration order.
     */
    private val buttonStyle = TextButton.TextButtonStyle().apply {
        font = assets.font(46)
        up = TextureRegionDrawable(assets.menu("store_btn_up"))
        down = TextureRegionDrawable(assets.menu("store_btn_down"))
        disabled = TextureRegionDrawable(assets.menu("store_btn_disabled"))
    }

    init {
        setActor(content)
        update()
    }

    fun update() {
        content.run {
            // Clearing first lets update be called repeatedly without duplicating rows.
            reset()
            listOf(
                "shield_icon" to Prefs.shield,
                "freeze_icon" to Prefs.freeze,
                "magnet_icon" to Prefs.magnet,
                "x2_icon" to Prefs.x2
            ).forEach { (icon, model) ->
                add(StoreRow(StoreModel(icon, model), model.level, assets, buttonStyle, onClick)).padTop(8f).row()
            }
            // With billing present and ads still on, the list has five rows. Otherwise it has only
            // the four upgrades.
            if (billing != null && !Prefs.isAdsRemoved) {
                // Price 0 and an empty currency, because a billing row shows neither. StoreRow
                // uses isBilling to show the title and keep the button enabled.
                val removeAds = StoreModel("remove_ads_icon", 0f, "", StoreAction.BUY, isBilling = true)
                add(StoreRow(removeAds, 0, assets, buttonStyle, onClick)).padTop(8f).row()
            }
        }
    }
}

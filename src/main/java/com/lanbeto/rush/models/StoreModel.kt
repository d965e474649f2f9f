/*
 * Describes one store entry: its icon, price, currency, action and optional powerup.
 */
package com.lanbeto.rush.models

import com.lanbeto.rush.abc.f
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.enums.StoreAction

data class StoreModel(val icon: String, val price : Float, val currency: String, val action: StoreAction, val powerupType: PowerupType? = null, val isBilling : Boolean = false) {
    /**
     * Builds an upgrade entry priced in gems from the powerup model's price and type, with billing
     * off.
     */
    constructor(icon : String, model: PowerupModel) : this(icon,  model.price().f(), "gem", StoreAction.UPGRADE, model.type)
}

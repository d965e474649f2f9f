/*
 * Lists the five powerup kinds; random leaves out LIFE unless withLife is true.
 */
package com.lanbeto.rush.enums

enum class PowerupType {
    SHIELD, FREEZE, MAGNET, X2, LIFE;

    companion object {
        fun random(withLife: Boolean) = values().filter { withLife || it != LIFE }.random()
    }
}

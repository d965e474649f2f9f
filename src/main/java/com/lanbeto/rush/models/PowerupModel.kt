package com.lanbeto.rush.models

import com.lanbeto.rush.enums.PowerupType

/**
 * A powerup's upgrade level: each level costs more gems and lasts a second longer.
 */
data class PowerupModel(val type: PowerupType, val level: Int) {
    fun price() = level * 100

    /**
     * Seconds the powerup stays active.
     */
    fun duration() = 4f + level
}

package com.lanbeto.rush.quests

import com.lanbeto.rush.abc.Strings

/**
 * A day of the daily reward streak, from 1.
 */
class Daily(val day: Int) {
    fun description(): String = String.format(Strings.DAY, day)

    fun reward() = reward(day)

    companion object {
        /**
         * Gems for the given day of a streak; from the fifth day on it stays the same.
         */
        fun reward(days: Int) = 20 * days.coerceIn(1, 5)
    }
}

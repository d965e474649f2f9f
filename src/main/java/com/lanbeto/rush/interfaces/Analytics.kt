/*
 * Declares the analytics events the game can report, and a call that shares a result text.
 */
package com.lanbeto.rush.interfaces

interface Analytics {
    enum class Event {
        MUSIC_ON, MUSIC_OFF, SOUNDS_ON, SOUNDS_OFF, VIBRATION_ON, VIBRATION_OFF,
        UPGRADE_SHIELD, UPGRADE_FREEZE, UPGRADE_MAGNET, UPGRADE_2X,
        REMOVE_ADS_STORE, RESTORE_PURCHASE, SHARE_CLICK, DOUBLE_GEMS, RATING_CLICK, QUEST_CLICK
    }

    fun sendEvent(event: Event)
    fun shareResult(text: String)
}

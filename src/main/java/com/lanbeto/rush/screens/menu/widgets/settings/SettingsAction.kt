/*
 * Each row of the settings list reports one of these when tapped.
 */
package com.lanbeto.rush.screens.menu.widgets.settings

enum class SettingsAction { MUSIC, EFX, VIBRATION, PLAY_AUTH, RESTORE_PURCHASE }

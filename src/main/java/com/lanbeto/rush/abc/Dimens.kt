/*
 * Holds the layout constants for a fixed 1080 by 1920 virtual screen, grouped by the menu, game
 * over, pause, quest, settings and store screens.
 */
package com.lanbeto.rush.abc

object Dimens {

    /**
     * Virtual screen of 1080 by 1920 (portrait). All offsets below are in these same units.
     */
    const val WIDTH = 1080f
    /**
     * GdxGame.safeAreaInsets scales the device's pixel insets by this height to get virtual units.
     */
    const val HEIGHT = 1920f

    const val MENU_SCORES_LBL_X_OFFSET = 96f
    const val MENU_HERO_BOTTOM_OFFSET = 48f
    const val MENU_LEFT_BTN_BOTTOM_OFFSET = 32f
    const val MENU_RIGHT_BTN_BOTTOM_OFFSET = 24f
    const val MENU_ARROWS_X_OFFSET = 32f

    const val GAME_OVER_TITLE_TOP_OFFSET = 372f
    const val GAME_OVER_SCORES_IMG_Y_OFFSET = 594f
    const val GAME_OVER_BONUS_ICON_Y_OFFSET = 36f
    const val GAME_OVER_SCORES_LBL_OFFSET = 16f
    const val GAME_OVER_GEM_IMG_X_OFFSET = 220f
    const val GAME_OVER_GEM_IMG_Y_OFFSET = 756f

    const val PAUSE_TITLE_TOP_OFFSET = 344f
    const val PAUSE_SWITCH_X_OFFSET = 402f
    const val PAUSE_SWITCH_TOP_OFFSET = 490f
    const val PAUSE_SWITCH_Y_OFFSET = 56f

    const val QUEST_TITLE_TOP_OFFSET = 140f

    const val SETTINGS_TITLE_TOP_OFFSET = 330f

    const val STORE_TITLE_TOP_OFFSET = 360f

}

/*
 * Loads a libGDX I18NBundle for the device's default locale from the internal path
 * i18n/strings/bundle and exposes its entries as read-only text. Every named property is read
 * once, when the object is first touched, so that first access must come after the libGDX
 * application has started and Gdx.files exists.
 */
package com.lanbeto.rush.abc

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.I18NBundle
import java.util.Locale

object Strings {
    /**
     * Captured once at initialization, so a later change of the default locale does not reload the
     * texts.
     */
    private val locale: Locale = Locale.getDefault()
    private val bundle: I18NBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings/bundle"), locale)

    /**
     * Lookup for a key built at runtime, in contrast to the fixed properties here.
     */
    fun dynamicString(name: String): String = bundle[name]

    val HINT_1 = bundle["hint_1"]
    val HINT_2 = bundle["hint_2"]
    val SETTINGS = bundle["settings"]
    val STORE = bundle["store"]
    val QUESTS = bundle["quests"]
    val PAUSE = bundle["pause"]
    val GAME_OVER = bundle["game_over"]
    val RESTORE_PURCHASE = bundle["restore_purchase"]
    val REMOVE_ADS = bundle["remove_ads"]
    val LOG_IN = bundle["log_in"]
    val LOG_OUT = bundle["log_out"]
    val UPGRADE = bundle["upgrade"]
    val BUY = bundle["buy"]
    val DOUBLE_GEMS = bundle["double_gems"]
    val NO_BONUS_OFFERS = bundle["no_bonus_offers"]
    val CLOSE_RUN = bundle["close_run"]
    val SOON = bundle["soon"]
    val OPEN = bundle["open"]
    val OPEN_FOR = bundle["open_for"]
    val SHARE_TEXT = bundle["share_text"]
    val DAILY_REWARD = bundle["daily_reward"]
    val DAY = bundle["day"]
    val TODAY = bundle["today"]
    val FURTHER = bundle["further"]

    /**
     * bundle[...] returns the raw entry, so any format placeholders in these quest texts are left
     * for the caller to fill.
     */
    val QUEST_GET_N_SCORES = bundle["quest_get_n_scores"]
    val QUEST_GET_N_GEMS = bundle["quest_get_n_gems"]
    val QUEST_GET_N_SHIELDS = bundle["quest_get_n_shields"]
    val QUEST_GET_N_FREEZES = bundle["quest_get_n_freezes"]
    val QUEST_GET_N_MAGNETS = bundle["quest_get_n_magnets"]
    val QUEST_GET_N_2X = bundle["quest_get_n_2x"]
    val QUEST_SMASH_N_MONSTERS = bundle["quest_smash_n_monsters"]
    val QUEST_GET_N_CLOSE_RUNS = bundle["quest_get_n_close_runs"]
    val QUEST_SPEND_N_LIVES = bundle["quest_spend_n_lives"]
    val QUEST_GET_N_GEMS_WITH_MAGNET = bundle["quest_get_n_gems_with_magnet"]
    val QUEST_GET_N_CLOSE_RUNS_WITH_FREEZE = bundle["quest_get_n_close_runs_with_freeze"]
    val QUEST_REWARD = bundle["quest_reward"]
    val QUEST_PROGRESS = bundle["quest_progress"]
    val QUEST_COMPLETED = bundle["quest_completed"]
    val ALL_QUESTS_COMPLETED = bundle["all_quests_completed"]
}

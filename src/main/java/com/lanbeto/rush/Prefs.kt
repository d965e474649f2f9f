/*
 * Persists settings, scores, quest progress, powerup upgrades, level statuses and reward times in
 * libGDX Preferences. Each getter reads its key with a default, so a fresh install sees the
 * defaults, and each setter writes and flushes. Quest, PowerupModel and the level map are rebuilt
 * on every read, so changing a returned object saves nothing until it is assigned back.
 */
package com.lanbeto.rush

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.models.PowerupModel
import com.lanbeto.rush.quests.Quest
import java.util.Date

/**
 * Saved settings and progress. Every write is flushed at once; every read goes to the
 * preferences, so objects read from here are copies.
 */
object Prefs {
    /**
     * Looked up by name on each access rather than held, so Gdx.app must exist before any property
     * here is touched.
     */
    private val prefs: Preferences
        get() = Gdx.app.getPreferences("com.lanbeto.rush")

    private fun flag(key: String, default: Boolean) = prefs.getBoolean(key, default)
    /**
     * Every put is flushed on its own, so each assignment is a separate write.
     */
    private fun save(key: String, value: Boolean) = prefs.putBoolean(key, value).flush()

    var isMusic: Boolean
        get() = flag("music", true)
        set(value) = save("music", value)
    var isEfx: Boolean
        get() = flag("efx", true)
        set(value) = save("efx", value)
    var isVibration: Boolean
        get() = flag("vibration", true)
        set(value) = save("vibration", value)
    var isTutorial: Boolean
        get() = flag("tutorial", true)
        set(value) = save("tutorial", value)
    var isFirstOpen: Boolean
        get() = flag("first_open", true)
        set(value) = save("first_open", value)
    var isAdsRemoved: Boolean
        get() = flag("ads_removed", false)
        set(value) = save("ads_removed", value)
    /**
     * Defaults to true, so a new install starts in easy mode.
     */
    var easyMode: Boolean
        get() = flag("easy_mode", true)
        set(value) = save("easy_mode", value)

    var bestScore: Long
        get() = prefs.getLong("best_score", 0L)
        set(value) = prefs.putLong("best_score", value).flush()
    var lastScore: Long
        get() = prefs.getLong("last_score", 0L)
        set(value) = prefs.putLong("last_score", value).flush()
    var lastGems: Int
        get() = prefs.getInteger("last_gems", 0)
        set(value) = prefs.putInteger("last_gems", value).flush()
    var gemsCollected: Int
        get() = prefs.getInteger("gems_collected", 0)
        set(value) = prefs.putInteger("gems_collected", value).flush()

    /**
     * Stored as two integers; with nothing saved it reads as quest index 0 with no progress.
     */
    var quest: Quest
        get() = Quest(prefs.getInteger("quest", 0), prefs.getInteger("quest_progress", 0))
        set(value) = prefs.putInteger("quest", value.index).putInteger("quest_progress", value.progress).flush()

    /**
     * The saved upgrade of a powerup; an extra life has none and stays at level 1.
     */
    fun powerup(type: PowerupType) = PowerupModel(type, prefs.getInteger("powerup_$type", 1))
    /**
     * The key is the type's enum name, for example powerup_SHIELD, the same key the public reader
     * above uses.
     */
    private fun powerup(model: PowerupModel) = prefs.putInteger("powerup_${model.type}", model.level).flush()

    var shield: PowerupModel
        get() = powerup(PowerupType.SHIELD)
        set(value) = powerup(value)
    var freeze: PowerupModel
        get() = powerup(PowerupType.FREEZE)
        set(value) = powerup(value)
    var magnet: PowerupModel
        get() = powerup(PowerupType.MAGNET)
        set(value) = powerup(value)
    var x2: PowerupModel
        get() = powerup(PowerupType.X2)
        set(value) = powerup(value)

    /**
     * Level number to level, with the saved status over Level.initial.
     */
    var levels: Map<Int, Level>
        get() = Level.initial.mapValues { (lvl, level) ->
            level.copy(status = Level.Status.valueOf(prefs.getString("level_$lvl", level.status.name)))
        }
        set(value) = prefs.run {
            // Only statuses are saved; prices always come from Level.initial on read. A level
            // number missing from Level.initial is written but never read back.
            value.forEach { (lvl, level) -> putString("level_$lvl", level.status.name) }
            // One flush after all the levels are put.
            flush()
        }

    /**
     * Stored as epoch milliseconds; an unset value reads back as Date(0).
     */
    var lastReward: Date
        get() = Date(prefs.getLong("last_reward", 0L))
        set(value) = prefs.putLong("last_reward", value.time).flush()
    var firstReward: Date
        get() = Date(prefs.getLong("first_reward", 0L))
        set(value) = prefs.putLong("first_reward", value.time).flush()
}

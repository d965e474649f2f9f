/*
 * Plays sounds, level music and vibration from the given Assets, each gated by its Prefs flag.
 * musicVolume is shared state: playLevelMusic applies it, muteMusic lowers it step by step and
 * stopLevelMusic puts it back to 1.
 */
package com.lanbeto.rush.abc

import com.badlogic.gdx.Gdx
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs

object Effects {

    /**
     * Only stopLevelMusic resets this to 1, so playing again after a pause keeps any faded volume.
     */
    var musicVolume = 1f

    fun vibrate(millis: Int) {
        if (Prefs.isVibration) Gdx.input.vibrate(millis)
    }

    fun clickSound(assets: Assets) {
        if (Prefs.isEfx) assets.clickSound().play()
    }

    fun teleportSound(assets: Assets) {
        if (Prefs.isEfx) assets.teleportSound().play()
    }

    fun lifeSound(assets: Assets) {
        if (Prefs.isEfx) assets.lifeSound().play()
    }

    fun coinSound(assets: Assets) {
        if (Prefs.isEfx) assets.coinSound().play()
    }

    fun shieldSound(assets: Assets) {
        if (Prefs.isEfx) assets.shieldSound().play()
    }

    fun freezeSound(assets: Assets) {
        if (Prefs.isEfx) assets.freezeSound().play()
    }

    fun magnetSound(assets: Assets) {
        if (Prefs.isEfx) assets.magnetSound().play()
    }

    fun x2Sound(assets: Assets) {
        if (Prefs.isEfx) assets.x2Sound().play()
    }

    fun hitSound(assets: Assets) {
        if (Prefs.isEfx) assets.hitSound().play()
    }

    fun gameOverSound(assets: Assets) {
        if (Prefs.isEfx) assets.gameOverSound().play()
    }

    fun playLevelMusic(lvl: Int, assets: Assets) {
        if (Prefs.isMusic) {
            assets.music(lvl).volume = musicVolume
            // The level track loops until it is paused or stopped.
            assets.music(lvl).isLooping = true
            assets.music(lvl).play()
        }
    }

    fun muteMusic(dt: Float, lvl: Int, assets: Assets) {
        val music = assets.music(lvl)
        // The volume drops only while the result stays above zero: at 0.3 with dt 0.5 nothing
        // changes, so the fade never reaches silence.
        if (musicVolume - dt > 0) {
            musicVolume -= dt
            music.volume = musicVolume
        }
    }

    fun pauseLevelMusic(lvl: Int, assets: Assets) {
        // Pauses only a playing track, so a stopped one is left as it is.
        if (assets.music(lvl).isPlaying) {
            assets.music(lvl).pause()
        }
    }

    fun stopLevelMusic(lvl: Int, assets: Assets) {
        assets.music(lvl).stop()
        musicVolume = 1f
    }
}

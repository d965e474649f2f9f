/*
 * Caches textures, FreeType fonts per pixel size, sound effects and level music, each created on
 * the first request for its key and reused after that. The public accessors build the asset path
 * from a folder and an extension, so callers pass bare names; menu, worlds and boosters wrap the
 * shared cached texture in a new TextureRegion on every call. dispose releases every cached
 * resource and the font generator, so nothing handed out may be used afterwards.
 */
package com.lanbeto.rush

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.utils.Disposable

/**
 * Loads each picture, font size, sound and track from the APK's assets on first use and keeps it
 * until dispose.
 */
class Assets : Disposable {
    private val textures = HashMap<String, Texture>()
    private val fonts = HashMap<Int, BitmapFont>()
    private val sounds = HashMap<String, Sound>()
    private val musics = HashMap<Int, Music>()
    /**
     * Stays open so that any new font size can still be generated later; it is released only in
     * dispose.
     */
    private val generator = FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"))

    /**
     * Keyed by the full path, so the same file name in different folders or level numbers gives
     * separate textures.
     */
    private fun texture(path: String) = textures.getOrPut(path) { Texture(Gdx.files.internal(path)) }

    private fun sound(name: String) = sounds.getOrPut(name) { Gdx.audio.newSound(Gdx.files.internal("sounds/$name.wav")) }

    fun menu(name: String) = TextureRegion(texture("menu/$name.png"))

    fun worlds(level: Int, name: String) = TextureRegion(texture("worlds/$level/$name.png"))

    fun boosters(name: String) = TextureRegion(texture("boosters/$name.png"))

    fun tiles(level: Int, name: String) = texture("tiles/$level/$name.png")

    fun textures(name: String) = texture("textures/$name.png")

    /**
     * Each new size generates and caches a new font; asking for a size again returns the cached
     * one.
     */
    fun font(size: Int): BitmapFont = fonts.getOrPut(size) {
        generator.generateFont(FreeTypeFontGenerator.FreeTypeFontParameter().also { it.size = size })
    }

    /**
     * Cached per level number, and the file name is built from that number.
     */
    fun music(level: Int): Music = musics.getOrPut(level) { Gdx.audio.newMusic(Gdx.files.internal("music/level_$level.wav")) }

    fun clickSound() = sound("click")
    fun teleportSound() = sound("teleport")
    fun lifeSound() = sound("life")
    fun coinSound() = sound("coin")
    fun shieldSound() = sound("shield")
    fun freezeSound() = sound("freeze")
    fun magnetSound() = sound("magnet")
    fun x2Sound() = sound("x2")
    fun hitSound() = sound("hit")
    fun gameOverSound() = sound("game_over")

    override fun dispose() {
        textures.values.forEach { it.dispose() }
        fonts.values.forEach { it.dispose() }
        sounds.values.forEach { it.dispose() }
        musics.values.forEach { it.dispose() }
        generator.dispose()
    }
}

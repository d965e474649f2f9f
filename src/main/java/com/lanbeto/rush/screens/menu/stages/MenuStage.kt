/*
 * Builds the main menu scene. It shows a background with twinkling star layers, a paged row of
 * level portals, the hero, panels for gems and best score, and buttons for settings, store,
 * records, quests and paging. The constructor first builds a Skin of named styles that the later
 * widgets look up, then adds the background before the widgets so the widgets draw on top.
 * Choosing a portal records the level, locks scrolling and raises the screen manager's start flag.
 * From then on, act zooms the camera in each frame and pushes a PlayScreen for that level. resume
 * undoes the zoom and the lock and reloads the counters from Prefs.
 */
package com.lanbeto.rush.screens.menu.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.interfaces.Analytics
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.game.PlayScreen
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.menu.PagedScrollPane
import com.lanbeto.rush.screens.menu.widgets.menu.Portal

@Suppress("MemberVisibilityCanBePrivate")
class MenuStage(override val screen: MenuScreen) : AbstractStage() {
    /**
     * Style registry owned by this stage and released in dispose; widgets built from it name their
     * style by the keys added in init.
     */
    val skin: Skin
    private val gemsPane: Image
    private val gemsLbl: Label
    private val scoresPane: Image
    private val scoresLbl: Label
    private val questCompletedAnimation: Image
    private val hero: Image
    /**
     * Holds one Portal page per level; the arrow buttons page it and the start callback locks its
     * scrolling.
     */
    private val levelsPane = PagedScrollPane()
    /**
     * Level number, counted from 1, of the last portal that started a game; act passes it to
     * PlayScreen and resume uses it to stop that level's music.
     */
    private var selectedLevel = 1

    init {
        // Each key added here must match a style name used below; libGDX Skin lookups throw when a
        // name is missing.
        skin = Skin().apply {
            add("scores", Label.LabelStyle(screen.game.assets.font(66), null))
            add("soon", Label.LabelStyle(screen.game.assets.font(80), null))
            add("open_btn", TextButton.TextButtonStyle().apply {
                font = screen.game.assets.font(46)
                fontColor = Color(0.25490198f, 0.8039216f, 0.07058824f, 1f)
                up = TextureRegionDrawable(screen.game.assets.menu("open_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("open_down"))
            })
            add("portal_1", Label.LabelStyle(screen.game.assets.font(120), null))
            add("portal_2", Label.LabelStyle(screen.game.assets.font(96), null))
            add("settings_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("settings_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("settings_down"))
            })
            add("store_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("store_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("store_down"))
            })
            add("records_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("records_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("records_down"))
            })
            add("quest_btn", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("quest_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("quest_down"))
            })
            add("left_arrow", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("left_arrow_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("left_arrow_down"))
            })
            add("right_arrow", ImageButton.ImageButtonStyle().apply {
                up = TextureRegionDrawable(screen.game.assets.menu("right_arrow_up"))
                down = TextureRegionDrawable(screen.game.assets.menu("right_arrow_down"))
            })
        }
        gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
        // Both counters show the Prefs values as of construction; resume rewrites them after a
        // game.
        gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")
        scoresPane = Image(screen.game.assets.menu("scores_pane_front"))
        scoresLbl = Label(Prefs.bestScore.toString(), skin, "scores")
        questCompletedAnimation = Image(screen.game.assets.menu("quest_back_light"))
        hero = Image(screen.game.assets.menu("hero"))

        // The background must be added before the widgets, because actors added later draw on top.
        initBackground()
        initWidgets()
    }

    private fun initBackground() {
        addActor(Image(screen.game.assets.textures("menu_bg")).apply {
            setSize(this@MenuStage.width, this@MenuStage.height)
        })

        // Both star layers cover the top half of the screen. They fade on 4 s and 10 s cycles, so
        // they never pulse in step.
        addActor((Image(screen.game.assets.textures("stars_1")).apply {
            setSize(this@MenuStage.width, this@MenuStage.height / 2)
            setPosition(0f, this@MenuStage.height / 2)
            addAction(RepeatAction().apply {
                action = Actions.sequence(
                        Actions.fadeOut(2f),
                        Actions.fadeIn(2f)
                )
                // FOREVER keeps the fade looping for as long as the stage lives.
                count = RepeatAction.FOREVER
            })
        }))

        addActor((Image(screen.game.assets.textures("stars_2")).apply {
            setSize(this@MenuStage.width, this@MenuStage.height / 2)
            setPosition(0f, this@MenuStage.height / 2)
            addAction(RepeatAction().apply {
                action = Actions.sequence(
                        Actions.fadeOut(5f),
                        Actions.fadeIn(5f)
                )
                count = RepeatAction.FOREVER
            })
        }))
    }

    private fun initWidgets() {
        levelsPane.setFlingTime(0.1f)
        // One page is built per entry in Prefs.levels, numbered from 1; with no levels the pane
        // stays empty.
        for (level in 1..Prefs.levels.size) {
            val portal = Portal(this, level)
            // The callback gets the chosen level number. It locks swiping so the pane can't move
            // during the zoom, and raises the flag that act polls.
            portal.startGame = {
                selectedLevel = it
                levelsPane.disableScroll = true
                screen.manager.startLevelAnimation = true
            }
            levelsPane.addPage(portal)
        }
        levelsPane.apply {
            // pack sizes the pane from its pages first; the width is then forced to the stage
            // width.
            pack()
            setWidth(this@MenuStage.width)
            setPosition(0f, this@MenuStage.height * 0.15f)
        }
        addActor(levelsPane)

        hero.setPosition(width / 2 - hero.width / 2, Dimens.MENU_HERO_BOTTOM_OFFSET)
        addActor(hero)

        val gemsBack = Image(screen.game.assets.menu("gems_pane_back")).apply {
            // Pinned to the top-left corner and pushed down by the x component of
            // safeAreaInsets().
            setPosition(0f, this@MenuStage.height - height - screen.game.safeAreaInsets().x)
        }
        gemsPane.setPosition(gemsBack.x, gemsBack.y)
        gemsLbl.apply {
            // Right-aligns the label inside the panel with a fixed margin and centres it
            // vertically, using the label's width for its first text.
            setPosition(
                    gemsBack.width - width - Dimens.MENU_SCORES_LBL_X_OFFSET,
                    gemsBack.y + gemsBack.height / 2 - height / 2
            )
        }
        // Order is back panel, front panel, label, so the number draws above both panel images.
        addActor(gemsBack)
        addActor(gemsPane)
        addActor(gemsLbl)

        val cupImage = Image(screen.game.assets.menu("cup_gold"))
        val scoresBack = Image(screen.game.assets.menu("scores_pane_back")).apply {
            // Pinned to the top-right corner with the same inset as the gems panel.
            setPosition(this@MenuStage.width - width, this@MenuStage.height - height - screen.game.safeAreaInsets().x)
        }
        scoresPane.setPosition(scoresBack.x, scoresBack.y)
        scoresLbl.setPosition(
                scoresBack.x + Dimens.MENU_SCORES_LBL_X_OFFSET,
                scoresBack.y + scoresBack.height / 2 - scoresLbl.height / 2
        )
        // The cup sits 69% of the way across the scores panel and is centred vertically.
        cupImage.setPosition(
                scoresBack.x + scoresBack.width * 0.69f,
                scoresBack.y + scoresBack.height / 2 - cupImage.height / 2
        )
        addActor(scoresBack)
        addActor(scoresPane)
        addActor(scoresLbl)
        addActor(cupImage)

        // Starts hidden; resume shows it only when the current quest is completed, and it then
        // blinks with a 1.5 s fade cycle.
        questCompletedAnimation.apply {
            isVisible = false
            addAction(RepeatAction().apply {
                action = Actions.sequence(
                        Actions.fadeOut(1f),
                        Actions.fadeIn(0.5f)
                )
                count = RepeatAction.FOREVER
            })
        }
        addActor(questCompletedAnimation)

        //settings
        val settingBtn = ImageButton(skin, "settings_btn").apply {
            // Settings sits a fixed offset above the bottom-left corner; store stacks above it
            // with the same gap.
            setPosition(0f, Dimens.MENU_LEFT_BTN_BOTTOM_OFFSET)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showSettings(true)
                }
            })
        }
        addActor(settingBtn)

        //store
        addActor(ImageButton(skin, "store_btn").apply {
            setPosition(0f, settingBtn.y + settingBtn.height + Dimens.MENU_LEFT_BTN_BOTTOM_OFFSET)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showStore(true)
                }
            })
        })

        //records
        val recordsBtn = ImageButton(skin, "records_btn").apply {
            // Records hugs the right edge; the quest button is stacked above it.
            setPosition(this@MenuStage.width - width, Dimens.MENU_RIGHT_BTN_BOTTOM_OFFSET)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    // analytics and authentication may be absent; the safe calls then skip that
                    // step, while the click sound still plays.
                    screen.game.analytics?.sendEvent(Analytics.Event.RATING_CLICK)
                    Effects.clickSound(screen.game.assets)
                    screen.game.authentication?.showRating()
                }
            })
        }
        addActor(recordsBtn)

        //quests
        addActor(ImageButton(skin, "quest_btn").apply {
            setPosition(this@MenuStage.width - width, recordsBtn.y + recordsBtn.height + Dimens.MENU_RIGHT_BTN_BOTTOM_OFFSET)
            // Inside this apply, y and height belong to the quest button. They are already set by
            // the line above, so the glow lands centred behind the button at the right edge.
            questCompletedAnimation.setPosition(
                    this@MenuStage.width - questCompletedAnimation.width,
                    y + height / 2 - questCompletedAnimation.height / 2
            )
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    screen.game.analytics?.sendEvent(Analytics.Event.QUEST_CLICK)
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showQuest(true)
                }
            })
        })

        //left arrow
        addActor(ImageButton(skin, "left_arrow").apply {
            // The arrows are centred vertically and inset from each side edge by the same offset.
            setPosition(Dimens.MENU_ARROWS_X_OFFSET, this@MenuStage.height / 2 - height / 2)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    levelsPane.prevPage()
                }
            })
        })

        //right arrow
        addActor(ImageButton(skin, "right_arrow").apply {
            setPosition(this@MenuStage.width - width - Dimens.MENU_ARROWS_X_OFFSET, this@MenuStage.height / 2 - height / 2)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    levelsPane.nextPage()
                }
            })
        })
    }

    /**
     * Returns the menu to normal after a game: stops the music of the level just played, unlocks
     * scrolling and resets the zoom that act lowered.
     */
    fun resume() {
        Effects.stopLevelMusic(selectedLevel, screen.game.assets)
        levelsPane.disableScroll = false
        (camera as OrthographicCamera).zoom = 1f
        gemsLbl.apply {
            setText(Prefs.gemsCollected.toString())
            // pack resizes the label to its new text before setX reads its width. For example,
            // going from "9" to "10" widens it, and the label shifts left to stay right-aligned.
            pack()
            setX(gemsPane.width - width - Dimens.MENU_SCORES_LBL_X_OFFSET)
        }
        scoresLbl.apply {
            setText(Prefs.bestScore.toString())
            pack()
            // Left-aligned after the front panel's x plus the margin, matching the layout in
            // initWidgets.
            setX(scoresPane.x + Dimens.MENU_SCORES_LBL_X_OFFSET)
        }
        // The quest glow is shown or hidden each time the menu comes back.
        questCompletedAnimation.isVisible = Prefs.quest.isCompleted()
    }

    override fun act(delta: Float) {
        super.act(delta)

        // Zoom drops by a fixed 0.03 per frame, not scaled by delta. Starting at 1.0 it reaches
        // about 0.1 after roughly 30 frames, however long each frame takes.
        if (screen.manager.startLevelAnimation) {
            (camera as OrthographicCamera).zoom -= 0.03f

            val zoom = (camera as OrthographicCamera).zoom
            // Once zoom is at or below 0.1 the flag is cleared before the push, so only one
            // PlayScreen is created per start.
            if (zoom >= 0f && zoom <= 0.1f) {
                screen.manager.startLevelAnimation = false
                screen.game.sm.push(PlayScreen(screen.game, selectedLevel))
            }
        }
    }

    /**
     * The skin is not an actor, so it is disposed here on its own.
     */
    override fun dispose() {
        super.dispose()
        skin.dispose()
    }
}

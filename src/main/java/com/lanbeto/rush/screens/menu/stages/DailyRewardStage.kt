/*
 * Shows the daily reward dialog over the menu: a dimmed backdrop, a centred pane with a title, a
 * DailyAdapter list, a gem counter at the top-left and a done button under the pane.
 * checkDailyReward stamps the reward dates before opening this stage, and MenuManager calls update
 * on every opening so the counter and the list match current Prefs. The done button turns those
 * dates into a streak day, credits the gems for it and hands input back through MenuManager.
 */
package com.lanbeto.rush.screens.menu.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.TimeUtils
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.days
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.quests.Daily
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.daily.DailyAdapter

import java.util.Date

class DailyRewardStage(override val screen: MenuScreen) : AbstractStage() {

    /**
     * Declared before gemsLbl because Kotlin runs property initializers in declaration order, and
     * the label needs the "scores" style.
     */
    private val skin: Skin = Skin().apply {
        add("scores", Label.LabelStyle(screen.game.assets.font(66), null))
        add("title", Label.LabelStyle(screen.game.assets.font(75), null))
        add("done_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("done_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("done_down"))
        })
    }

    private val gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
    private val gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")
    private val adapter: DailyAdapter

    init {
        // Added first so the 80% black fill lies under every actor added later.
        root.addActor(Table().apply {
            setFillParent(true)
            background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        })

        adapter = DailyAdapter(screen.game.assets)
        initWidgets()
    }

    private fun initWidgets() {
        val pane = Image(screen.game.assets.textures("daily_pane"))
        pane.setPosition(width / 2 - pane.width / 2, height / 2 - pane.height / 2)
        root.addActor(pane)

        val titleLbl = Label(Strings.DAILY_REWARD, skin, "title")
        titleLbl.setPosition(pane.x + pane.width / 2 - titleLbl.width / 2, pane.y + pane.height * 0.89f)
        root.addActor(titleLbl)

        val gemsBack = Image(screen.game.assets.menu("gems_pane_back"))
        gemsBack.run {
            // Pins the gem bar to the stage's top edge, lowered by the x value of the safe-area
            // insets.
            setPosition(0f, this@DailyRewardStage.height - this.height - screen.game.safeAreaInsets().x)
        }

        gemsPane.setPosition(gemsBack.x, gemsBack.y)
        gemsLbl.run {
            setPosition(gemsBack.width - width - 96f, gemsBack.y + gemsBack.height / 2 - height / 2)
        }

        root.run {
            addActor(gemsBack)
            addActor(gemsPane)
            addActor(gemsLbl)
        }

        val doneBtn = ImageButton(skin, "done_btn").apply {
            setPosition(pane.x + pane.width / 2 - width / 2, pane.y - height)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    // Counts days inclusively from firstReward to lastReward. For example, day 10
                    // to day 12 gives 3, and after a reset both dates are today, giving 1.
                    val daysSequence = days(Prefs.lastReward) - days(Prefs.firstReward) + 1L
                    Prefs.gemsCollected += Daily.reward(daysSequence.toInt())
                    Prefs.lastReward = Date(TimeUtils.millis())
                    // Clearing this flag stops checkDailyReward from treating later launches as
                    // the first one.
                    Prefs.isFirstOpen = false
                    screen.manager.showDailyReward(false)
                }
            })
        }
        root.addActor(doneBtn)

        adapter.apply {
            pack()
            // Packs first to get the natural width, then sets the height to 74% of the pane,
            // centres the list horizontally and places its bottom at 7% of the pane height.
            height = pane.height * 0.74f
            setPosition(pane.x + pane.width / 2 - width / 2, pane.y + pane.height * 0.07f)
        }
        root.addActor(adapter)
    }

    fun update() {
        gemsLbl.run {
            setText(Prefs.gemsCollected.toString())
            pack()
            // setText plus pack changes the label's width, so x is recomputed to keep its right
            // edge 96 units inside the gem pane.
            x = gemsPane.width - width - 96f
        }
        adapter.update()
    }

    override fun dispose() {
        super.dispose()
        skin.dispose()
    }
}

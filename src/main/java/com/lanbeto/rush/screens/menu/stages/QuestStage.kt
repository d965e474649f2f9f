/*
 * Shows the quest panel over the menu as a darkened overlay: a centred pane with the title, the
 * gem total, the current quest's description and reward, overall progress, and one button below
 * the pane. Styles go into a private Skin first, then the widgets are built from it, laid out once
 * in initWidgets, and filled and positioned in update. update reads the quest state from Prefs and
 * Quest and is called at construction and after each completeQuest. completeQuest pays the reward
 * into Prefs, moves to the next quest and refreshes.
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
import com.badlogic.gdx.utils.Align
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.quests.Quest
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.menu.MenuScreen

class QuestStage(override val screen: MenuScreen) : AbstractStage() {

    private val skin = Skin()

    // Styles must be registered before the widgets below look them up
    init {
        skin.add("title", Label.LabelStyle().apply { font = screen.game.assets.font(90) })

        skin.add("scores", Label.LabelStyle().apply { font = screen.game.assets.font(66) })

        skin.add("description", Label.LabelStyle().apply { font = screen.game.assets.font(62) })

        skin.add("reward", Label.LabelStyle().apply { font = screen.game.assets.font(68) })

        skin.add("progress", Label.LabelStyle().apply { font = screen.game.assets.font(62) })

        skin.add("close_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("close_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("close_down"))
        })

        skin.add("done_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("done_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("done_down"))
        })
    }

    private val gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
    private val gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")
    private val pane = Image(screen.game.assets.textures("quest_pane"))
    private val closeBtn = ImageButton(skin, "close_btn")
    private val doneBtn = ImageButton(skin, "done_btn")
    private val descriptionLbl = Label("", skin, "description")
    private val rewardLbl = Label("", skin, "reward")
    private val rewardImg = Image(screen.game.assets.menu("quest_gem"))
    private val progressLbl = Label("", skin, "progress")

    /**
     * The full-screen table is added before every other actor, so its 80% black background is
     * drawn behind the pane and dims the menu.
     */
    init {
        val table = Table()
        table.setFillParent(true)
        table.background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        addActor(table)
        initWidgets()
        update()
    }

    private fun initWidgets() {
        // Centres the pane on the stage; every other widget is placed relative to pane.x and
        // pane.y.
        pane.setPosition(width / 2 - pane.width / 2, height / 2 - pane.height / 2)
        addActor(pane)

        val title = Label(Strings.QUESTS, skin, "title")
        title.setPosition(pane.x + pane.width / 2 - title.width / 2, pane.y + pane.height - Dimens.QUEST_TITLE_TOP_OFFSET)
        addActor(title)

        val gems = Image(screen.game.assets.menu("gems_pane_back")).apply {
            // The gem counter sits at the top-left, pushed down by the x component of the
            // safe-area insets so it clears any notch.
            setPosition(0f, this@QuestStage.height - this.height - screen.game.safeAreaInsets().x)
        }
        gemsPane.setPosition(gems.x, gems.y)
        gemsLbl.apply {
            // Right-aligns the count 96 units in from the right edge of the gems image and centres
            // it vertically; update repeats the x calculation when the text changes.
            setPosition(gems.width - this.width - 96f, gems.y + gems.height / 2 - this.height / 2)
        }
        addActor(gems)
        addActor(gemsPane)
        addActor(gemsLbl)

        // These four labels start empty and unplaced; update gives them text, size and position.
        addActor(descriptionLbl)
        addActor(rewardLbl)
        addActor(rewardImg)
        addActor(progressLbl)

        doneBtn.apply {
            // The done and close buttons share this spot, centred under the pane; update makes
            // only one of them visible at a time.
            setPosition(pane.x + pane.width / 2 - this.width / 2, pane.y - this.height)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    completeQuest()
                }
            })
        }
        addActor(doneBtn)

        closeBtn.apply {
            setPosition(pane.x + pane.width / 2 - this.width / 2, pane.y - this.height)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    Effects.clickSound(screen.game.assets)
                    screen.manager.showQuest(false)
                }
            })
        }
        addActor(closeBtn)
    }

    /**
     * Credits the quest's reward to the stored gem total, stores the next quest as the current
     * one, then redraws. It is reached from the done button, which update shows only while the
     * current quest is complete and quests remain.
     */
    fun completeQuest() {
        Prefs.quest.also { quest ->
            Prefs.gemsCollected += quest.reward()
            Prefs.quest = quest.next()
            update()
        }
    }

    fun update() {
        // Read once, so every visibility and colour choice below uses the same state.
        val completed = Prefs.quest.isCompleted()

        gemsLbl.apply {
            setText("${Prefs.gemsCollected}")
            // pack resizes the label to the new text before its width is used for right-alignment.
            // For example, a 60-wide label in a 400-wide pane gets x = 400 - 60 - 96 = 244.
            pack()
            setX(gemsPane.width - this.width - 96f)
        }

        progressLbl.apply {
            setColor(127f / 255f, 119f / 255f, 114f / 255f, 1f)
            setText(String.format(Strings.QUEST_PROGRESS, Quest.doneQuests(), Quest.totalQuests()))
            pack()
            // Progress is centred horizontally at a quarter of the pane height; the reward and
            // description are stacked above it.
            setPosition(pane.x + pane.width / 2 - this.width / 2, pane.y + pane.height * 0.25f)
        }

        rewardLbl.apply {
            // The reward is hidden once every quest is done.
            isVisible = Quest.doneQuests() < Quest.totalQuests()
            setColor(127f / 255f, 119f / 255f, 114f / 255f, 1f)
            setText(String.format(Strings.QUEST_REWARD, Prefs.quest.reward()))
            pack()
            setPosition(
                    pane.x + pane.width / 2 - (this.width + 1.2f * rewardImg.width) / 2,
                    progressLbl.y + progressLbl.height + 0.5f * this.height
            )
        }
        rewardImg.apply {
            setPosition(
                    rewardLbl.x + rewardLbl.width + rewardImg.width * 0.2f,
                    rewardLbl.y
            )
            // The gem image follows the label's visibility.
            isVisible = rewardLbl.isVisible
        }

        descriptionLbl.apply {
            setWrap(true)
            setAlignment(Align.center)
            // Red marks a finished quest, or the end of all quests; otherwise the text uses the
            // same grey as the other labels.
            val color = if (completed || Quest.doneQuests() >= Quest.totalQuests())
                Color(212f / 255f, 24f / 255f, 36f / 255f, 1f)
            else
                Color(127f / 255f, 119f / 255f, 114f / 255f, 1f)
            setColor(color)
            if (Quest.doneQuests() < Quest.totalQuests())
                setText(Prefs.quest.description())
            else
                setText(Strings.ALL_QUESTS_COMPLETED)
            pack()
            // A fixed width of 80% of the pane gives the wrapped text its bounds.
            setWidth(pane.width * 0.8f)
            // Centres the description between the reward's top edge and 70% of the pane height.
            // With the reward top at 500, pane.y 100 and a height of 1000: (500 + 100 + 700) / 2 =
            // 650.
            val y = (rewardLbl.y + rewardLbl.height + pane.y + pane.height * 0.7f) / 2
            setPosition(
                    pane.x + pane.width / 2 - this.width / 2,
                    y - this.height / 2
            )
        }

        doneBtn.apply {
            // The two conditions are exact complements, so exactly one of the overlapping buttons
            // is shown: done while there is a completed quest to claim, close otherwise.
            isVisible = completed && Quest.doneQuests() < Quest.totalQuests()
        }
        closeBtn.apply {
            isVisible = !completed || Quest.doneQuests() >= Quest.totalQuests()
        }
    }

    override fun dispose() {
        super.dispose()
        // The skin belongs to this stage and is released along with it.
        skin.dispose()
    }
}

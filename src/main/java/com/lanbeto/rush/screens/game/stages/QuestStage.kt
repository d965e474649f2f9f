/*
 * Shows a modal quest panel over the play screen: a dimmed full-screen backdrop, a centred pane
 * with title, quest description, reward with gem icon and overall progress, plus a gem counter at
 * the top-left. The second init block adds the widgets and calls update. update reads the current
 * quest and gem total from Prefs and re-lays out every label, because text changes their sizes.
 * The done button calls completeQuest, which pays out, advances the stored quest and calls update
 * again; the close button asks the screen's manager to hide the panel.
 */
package com.lanbeto.rush.screens.game.stages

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
import com.lanbeto.rush.screens.game.PlayScreen

class QuestStage(override val screen: PlayScreen) : AbstractStage() {

    /**
     * The stage owns this skin and releases it in dispose, so styles stay valid for the stage's
     * lifetime.
     */
    private val skin = Skin()

    // Styles must be registered before the widgets below look them up
    init {
        skin.add("title", Label.LabelStyle().apply {
            font = screen.game.assets.font(90)
        })
        skin.add("scores", Label.LabelStyle().apply {
            font = screen.game.assets.font(66)
        })

        skin.add("description", Label.LabelStyle().apply {
            font = screen.game.assets.font(62)
        })

        skin.add("reward", Label.LabelStyle().apply {
            font = screen.game.assets.font(68)
        })

        skin.add("progress", Label.LabelStyle().apply {
            font = screen.game.assets.font(62)
        })

        skin.add("close_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("close_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("close_down"))
        })

        skin.add("done_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("done_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("done_down"))
        })
    }

    private val gemsPane: Image = Image(screen.game.assets.menu("gems_pane_front"))
    private val gemsLbl: Label = Label(Prefs.gemsCollected.toString(), skin, "scores")
    private val pane = Image(screen.game.assets.textures("quest_pane"))

    private val closeBtn: ImageButton = ImageButton(skin, "close_btn")
    private val doneBtn: ImageButton = ImageButton(skin, "done_btn")

    private val descriptionLbl: Label = Label("", skin, "description")
    private val rewardLbl: Label = Label("", skin, "reward")
    private val rewardImg: Image = Image(screen.game.assets.menu("quest_gem"))
    private val progressLbl: Label = Label("", skin, "progress")

    /**
     * Runs after the property initializers above, so every widget already exists; the backdrop is
     * added first so it draws beneath everything else.
     */
    init {
        val background = Table()
        background.setFillParent(true)
        background.background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        addActor(background)

        initWidgets()
        update()
    }

    private fun initWidgets() {
        pane.setPosition(width / 2 - pane.width / 2, height / 2 - pane.height / 2)
        addActor(pane)

        val titleLbl = Label(Strings.QUESTS, skin, "title")

        titleLbl.setPosition(
            pane.x + pane.width / 2 - titleLbl.width / 2,
            pane.y + pane.height - Dimens.QUEST_TITLE_TOP_OFFSET
        )
        addActor(titleLbl)

        val gemsBack = Image(screen.game.assets.menu("gems_pane_back"))
        // Pinned to the top-left corner, pushed down by the x component of the safe-area insets.
        gemsBack.setPosition(0f, height - gemsBack.height - screen.game.safeAreaInsets().x)
        gemsPane.setPosition(gemsBack.x, gemsBack.y)
        gemsLbl.setPosition(
            gemsBack.width - gemsLbl.width - 96f,
            gemsBack.y + gemsBack.height / 2 - gemsLbl.height / 2
        )
        addActor(gemsBack)
        addActor(gemsPane)
        addActor(gemsLbl)

        addActor(descriptionLbl)
        addActor(rewardLbl)
        addActor(rewardImg)
        addActor(progressLbl)

        doneBtn.setPosition(
            pane.x + pane.width / 2 - doneBtn.width / 2,
            pane.y - doneBtn.height
        )
        // The done button and close button share one spot under the pane; update keeps exactly one
        // of them visible.
        doneBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                completeQuest()
            }
        })
        addActor(doneBtn)

        closeBtn.setPosition(
            pane.x + pane.width / 2 - closeBtn.width / 2,
            pane.y - closeBtn.height
        )
        closeBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                // Passing false asks the manager to hide this panel.
                screen.manager.showQuest(false)
            }
        })
        addActor(closeBtn)
    }

    /**
     * Reached through the done button, which update shows only when the stored quest is completed
     * and quests remain.
     */
    fun completeQuest() {
        val quest = Prefs.quest
        // The reward is read before the quest is replaced, so the payout belongs to the quest just
        // finished.
        Prefs.gemsCollected += quest.reward()

        Prefs.quest = quest.next()

        update()
    }

    fun update() {
        val completed = Prefs.quest.isCompleted()

        gemsLbl.setText(Prefs.gemsCollected.toString())
        gemsLbl.pack()
        // Right-aligns the count against the gem pane's width, so a longer number grows leftwards.
        gemsLbl.x = gemsPane.width - gemsLbl.width - 96f

        progressLbl.color = Color(0x7f / 255f, 0x77 / 255f, 0x72 / 255f, 1f)
        progressLbl.setText(
            String.format(
                Strings.QUEST_PROGRESS,
                Quest.doneQuests(),
                Quest.totalQuests()
            )
        )
        progressLbl.pack()
        progressLbl.setPosition(
            pane.x + pane.width / 2 - progressLbl.width / 2,
            pane.y + pane.height * 0.25f
        )

        // With every quest done there is nothing to earn, so the reward line and its icon are
        // hidden.
        rewardLbl.isVisible = Quest.doneQuests() < Quest.totalQuests()
        rewardLbl.color = Color(0x7f / 255f, 0x77 / 255f, 0x72 / 255f, 1f)
        rewardLbl.setText(String.format(Strings.QUEST_REWARD, Prefs.quest.reward()))
        rewardLbl.pack()
        // The label and gem icon are centred as one group of width label plus 1.2 icon widths.
        // With a 200 wide label and a 50 wide icon the group is 260, so the label starts 130 left
        // of centre and the icon sits at label.x + 210, leaving a 10 gap.
        rewardLbl.setPosition(
            pane.x + pane.width / 2 - (rewardLbl.width + rewardImg.width * 1.2f) / 2,
            progressLbl.y + progressLbl.height + rewardLbl.height * 0.5f
        )

        rewardImg.setPosition(
            rewardLbl.x + rewardLbl.width + rewardImg.width * 0.2f,
            rewardLbl.y
        )
        rewardImg.isVisible = rewardLbl.isVisible

        descriptionLbl.setWrap(true)
        descriptionLbl.setAlignment(Align.center)
        descriptionLbl.color =
            when {
                // A different colour marks a finished quest or the end of all quests.
                completed || Quest.doneQuests() >= Quest.totalQuests() ->
                    Color(0xd4 / 255f, 0x18 / 255f, 0x24 / 255f, 1f)

                else ->
                    Color(0x7f / 255f, 0x77 / 255f, 0x72 / 255f, 1f)
            }
        if (Quest.doneQuests() < Quest.totalQuests()) {
            descriptionLbl.setText(Prefs.quest.description())
        } else {
            descriptionLbl.setText(Strings.ALL_QUESTS_COMPLETED)
        }
        descriptionLbl.pack()
        // pack sizes the label to its text, then the width is fixed at 80% of the pane so the
        // centred text wraps within it.
        descriptionLbl.width = pane.width * 0.8f
        // Centred vertically between the top of the reward label and 70% up the pane. For pane.y
        // 100, height 1000 and a reward top at 400, the midpoint is (400 + 800) / 2 = 600.
        descriptionLbl.setPosition(
            pane.x + pane.width / 2 - descriptionLbl.width / 2,
            (rewardLbl.y + rewardLbl.height + pane.y + pane.height * 0.7f) / 2 - descriptionLbl.height / 2
        )

        // The two conditions are exact opposites: done needs completed and quests left, close
        // needs either not completed or none left, so they never overlap.
        doneBtn.isVisible = completed && Quest.doneQuests() < Quest.totalQuests()
        closeBtn.isVisible = !completed || Quest.doneQuests() >= Quest.totalQuests()
    }

    override fun dispose() {
        super.dispose()
        // The skin is disposed after the stage, whose widgets use its styles.
        skin.dispose()
    }

}

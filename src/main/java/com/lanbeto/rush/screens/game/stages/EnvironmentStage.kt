/*
 * Builds the in-game HUD over the play field and refreshes it from GameManager on every act. The
 * constructor sets up label and button styles, lays mist textures along the screen edges and
 * optionally adds the tutorial hint. initWidgets then places the gem and score panes, the life
 * icon, the pause button and the power-up panes. Actors draw in the order they are added, so the
 * mist lies beneath the HUD and each front pane covers its back pane. Each act updates texts,
 * visibility, the cup image and the power-up pane positions, and may show a one-time quest toast.
 */
package com.lanbeto.rush.screens.game.stages

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.quests.Quest
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.game.PlayScreen
import com.lanbeto.rush.screens.game.TutorialManager
import com.lanbeto.rush.screens.game.widgets.PowerupPane
import com.lanbeto.rush.screens.game.widgets.PowerupProgressBar
import com.lanbeto.rush.screens.menu.widgets.Toast

class EnvironmentStage(override val screen: PlayScreen) : AbstractStage() {

    /**
     * Holds the styles looked up by name below and is released in dispose.
     */
    private val skin = Skin()

    private val lifeIcon: Image
    private val gemsBackPane: Image
    private val gemsPane: Image
    private val gemsLbl: Label

    private val scoresBackPane: Image
    private val scoresX2Animation: Image
    private val scoresPane: Image
    private val scoresImg: Image
    private val scoresLbl: Label

    private val leftPowerupPane = PowerupPane(screen, PowerupProgressBar.Orientation.LEFT)
    private val rightPowerupPane = PowerupPane(screen, PowerupProgressBar.Orientation.RIGHT)

    private val hintLbl: Label

    /**
     * True only when some quest was still undone as the stage was built. It is cleared after the
     * first toast, so the toast shows once.
     */
    var showQuestCompleted = Quest.doneQuests() < Quest.totalQuests()

    init {
        skin.add("scores", Label.LabelStyle().apply {
            font = screen.game.assets.font(66)
        })

        skin.add("hint", Label.LabelStyle().apply {
            font = screen.game.assets.font(62)
        })

        skin.add("pause_btn", ImageButton.ImageButtonStyle().apply {
            up = TextureRegionDrawable(screen.game.assets.menu("pause_up"))
            down = TextureRegionDrawable(screen.game.assets.menu("pause_down"))
        })

        lifeIcon = Image(screen.game.assets.boosters("life"))

        gemsBackPane = Image(screen.game.assets.menu("gems_pane_back"))
        gemsPane = Image(screen.game.assets.menu("gems_pane_front"))
        gemsLbl = Label("0", skin, "scores")

        scoresBackPane = Image(screen.game.assets.menu("scores_pane_back"))
        scoresX2Animation = Image(screen.game.assets.boosters("2x_animation"))
        scoresPane = Image(screen.game.assets.menu("scores_pane_front"))
        scoresImg = Image(screen.game.assets.menu("cup_silver"))
        scoresLbl = Label("0", skin, "scores")

        hintLbl = Label("", skin, "hint")

        val mistTop = Image(screen.game.assets.textures("mist_top"))
        // Scaled to the stage width while keeping the texture's aspect: a 540x100 texture on a
        // 1080-wide stage becomes 1080x200, set flush with the top.
        mistTop.setSize(width, width / mistTop.width * mistTop.height)
        mistTop.setPosition(0f, height - mistTop.height)
        addActor(mistTop)

        val mistBottom = Image(screen.game.assets.textures("mist_bottom"))
        mistBottom.setSize(width, width / mistBottom.width * mistBottom.height)
        mistBottom.setPosition(0f, 0f)
        addActor(mistBottom)

        val mistLeftBorder = Image(screen.game.assets.textures("mist_border_left"))
        // The side borders instead take the full height and scale their width to match.
        mistLeftBorder.setSize(height / mistLeftBorder.height * mistLeftBorder.width, height)
        mistLeftBorder.setPosition(0f, 0f)
        addActor(mistLeftBorder)

        val mistRightBorder = Image(screen.game.assets.textures("mist_border_right"))
        mistRightBorder.setSize(height / mistRightBorder.height * mistRightBorder.width, height)
        mistRightBorder.setPosition(width - mistRightBorder.width, 0f)
        addActor(mistRightBorder)

        // The hint label is added only if the tutorial is on now, and updateHintText removes it
        // once the tutorial ends.
        TutorialManager.shouldShowHint {
            addActor(hintLbl)
        }

        initWidgets()
    }

    private fun initWidgets() {
        // Both top panes sit below the top edge by safeAreaInsets().x.
        gemsBackPane.setPosition(
                0f,
                height - gemsBackPane.height - screen.game.safeAreaInsets().x
        )

        gemsPane.setPosition(gemsBackPane.x, gemsBackPane.y)
        // The label's right edge stays 96 units inside the pane. act repeats this after each pack
        // because the width grows with the digit count.
        gemsLbl.setPosition(
                gemsBackPane.width - gemsLbl.width - 96f,
                gemsBackPane.y + gemsBackPane.height / 2 - gemsLbl.height / 2
        )

        addActor(gemsBackPane)
        addActor(gemsPane)
        addActor(gemsLbl)

        lifeIcon.setPosition(
                width / 2 - lifeIcon.width / 2,
                gemsBackPane.y + gemsBackPane.height / 2 - lifeIcon.height / 2
        )

        addActor(lifeIcon)

        scoresBackPane.setPosition(
                width - scoresBackPane.width,
                height - scoresBackPane.height - screen.game.safeAreaInsets().x
        )

        scoresX2Animation.setPosition(scoresBackPane.x, scoresBackPane.y)
        // Fades out over 0.5 s and back in over 0.5 s without end. act only toggles its
        // visibility, and it sits between the back and front score panes.
        scoresX2Animation.addAction(
                RepeatAction().apply {
                    action = Actions.sequence(
                            Actions.fadeOut(0.5f),
                            Actions.fadeIn(0.5f)
                    )
                    count = RepeatAction.FOREVER
                }
        )

        scoresPane.setPosition(scoresBackPane.x, scoresBackPane.y)
        scoresLbl.setPosition(
                scoresBackPane.x + 96f,
                scoresBackPane.y + scoresBackPane.height / 2 - scoresLbl.height / 2
        )

        // The cup sits 69% of the way across the score pane, vertically centred.
        scoresImg.setPosition(
                scoresBackPane.x + scoresBackPane.width * 0.69f,
                scoresBackPane.y + scoresBackPane.height / 2 - scoresImg.height / 2
        )

        addActor(scoresBackPane)
        addActor(scoresX2Animation)
        addActor(scoresPane)
        addActor(scoresLbl)
        addActor(scoresImg)

        val pauseBtn = ImageButton(skin, "pause_btn")
        pauseBtn.setPosition(width - pauseBtn.width, 0f)
        pauseBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                screen.manager.showPause(!screen.manager.isPaused)
            }
        })

        addActor(pauseBtn)

        // The power-up panes are added last so they draw above the rest, and act positions them.
        addActor(leftPowerupPane)
        addActor(rightPowerupPane)
    }

    override fun act(delta: Float) {
        // super.act runs first so actor actions such as the x2 pulse advance before the HUD reads
        // new state.
        super.act(delta)

        TutorialManager.updateHintText(hintLbl, Vector2(width, height), screen.manager.scores)

        if (showQuestCompleted && screen.manager.quest.isCompleted()) {
            showQuestCompleted = false
            Effects.clickSound(screen.game.assets)

            val toast = Toast(Strings.QUEST_COMPLETED, screen.game.assets)
            toast.show(this, Vector2(width / 2 - toast.width / 2, height * 0.1f))
            addActor(toast)
        }

        lifeIcon.isVisible = screen.manager.life
        // A missing X2 entry counts as 0, so the pulse shows only while the X2 value is above
        // zero.
        scoresX2Animation.isVisible = (screen.manager.activePowerups[PowerupType.X2] ?: 0f) > 0f

        gemsLbl.setText(screen.manager.gems.toLong().toString())
        gemsLbl.pack()
        gemsLbl.x = gemsPane.width - gemsLbl.width - 96f


        scoresLbl.setText(screen.manager.scores.toLong().toString())
        scoresLbl.pack()
        scoresLbl.x = scoresPane.x + 96f

        // Scores are truncated before comparing, so 120.9 against a best of 120 stays silver; gold
        // needs a strictly higher whole score.
        if (screen.manager.scores.toLong() > Prefs.bestScore) {
            scoresImg.drawable = TextureRegionDrawable(screen.game.assets.menu("cup_gold"))
        } else {
            scoresImg.drawable = TextureRegionDrawable(screen.game.assets.menu("cup_silver"))
        }

        // Recomputed each frame so the panes hang just under the gem and score panes and follow
        // any change in their own height.
        leftPowerupPane.setPosition(0f, gemsBackPane.y - leftPowerupPane.height)
        rightPowerupPane.setPosition(width - rightPowerupPane.width, scoresBackPane.y - rightPowerupPane.height)
    }

    override fun dispose() {
        super.dispose()
        skin.dispose()
    }
}

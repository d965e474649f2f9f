/*
 * Builds and refreshes a game-over overlay as a scene2d stage. The constructor registers named
 * fonts and button styles in a private Skin, creates the widgets from them and dims the screen,
 * and initWidgets then places everything around a centred pane. Each call to update records the
 * finished run in Prefs, picks the gold or silver cup, rewrites and re-centres the labels, then
 * hands over to handleAds. handleAds may show an interstitial and fills the bonus area through one
 * of showReward, offerReward or noOffers, and each of those leaves only its own widget of
 * bonusLbl, bonusBtn and noBonusLbl visible.
 */
package com.lanbeto.rush.screens.game.stages

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.TimeUtils
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Dimens
import com.lanbeto.rush.abc.Effects
import com.lanbeto.rush.abc.getDrawable
import com.lanbeto.rush.abc.passed
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.interfaces.Analytics
import com.lanbeto.rush.screens.AbstractStage
import com.lanbeto.rush.screens.game.PlayScreen

/**
 * Every button calls back into the owning screen or its game's services, so the stage keeps no run
 * state of its own beyond what it reads from and writes to Prefs.
 */
class GameOverStage(override val screen: PlayScreen) : AbstractStage() {

    /**
     * Created here and disposed in dispose; widgets fetch their styles from it by the names
     * registered in the constructor.
     */
    private val skin = Skin()

    /**
     * The top-corner counters: each front image is drawn over a back image created in initWidgets,
     * with the label added above both.
     */
    private val totalGemsPane: Image
    private val totalGemsLbl: Label
    private val bestScoresPane: Image
    private val bestScoresLbl: Label

    private val pane: Image
    private val scoresImg: Image
    private val scoresLbl: Label
    private val shine: Image
    private val gemsLbl: Label

    /**
     * The bonus area under the score; adsBonusPane stays fixed while bonusIcon swaps its drawable
     * depending on which branch handleAds takes.
     */
    private val adsBonusPane: Image
    private val bonusIcon: Image
    private val bonusBtn: TextButton
    private val bonusLbl: Label
    private val noBonusLbl: Label

    init {
        // Every style is added before any widget is built, because the Label and button
        // constructors look their style up in the skin by name and Skin throws when the name is
        // missing.
        val titleStyle = Label.LabelStyle()
        titleStyle.font = screen.game.assets.font(80)
        skin.add("title", titleStyle)

        val scoresStyle = Label.LabelStyle()
        scoresStyle.font = screen.game.assets.font(66)
        skin.add("scores", scoresStyle)

        val resultStyle = Label.LabelStyle()
        resultStyle.font = screen.game.assets.font(96)
        skin.add("game_over_result", resultStyle)

        val rewardStyle = Label.LabelStyle()
        rewardStyle.font = screen.game.assets.font(96)
        skin.add("game_over_reward", rewardStyle)

        val noRewardStyle = Label.LabelStyle()
        noRewardStyle.font = screen.game.assets.font(38)
        skin.add("game_over_no_bonus", noRewardStyle)

        val rewardButtonStyle = TextButton.TextButtonStyle()
        rewardButtonStyle.font = screen.game.assets.font(38)
        rewardButtonStyle.up = TextureRegionDrawable(screen.game.assets.menu("bonus_btn_up"))
        rewardButtonStyle.down = TextureRegionDrawable(screen.game.assets.menu("bonus_btn_down"))
        skin.add("bonus_btn", rewardButtonStyle)

        val homeButtonStyle = ImageButton.ImageButtonStyle()
        homeButtonStyle.up = TextureRegionDrawable(screen.game.assets.menu("home_up"))
        homeButtonStyle.down = TextureRegionDrawable(screen.game.assets.menu("home_down"))
        skin.add("home_btn", homeButtonStyle)

        val shareButtonStyle = ImageButton.ImageButtonStyle()
        shareButtonStyle.up = TextureRegionDrawable(screen.game.assets.menu("share_up"))
        shareButtonStyle.down = TextureRegionDrawable(screen.game.assets.menu("share_down"))
        skin.add("share_btn", shareButtonStyle)

        val newGameButtonStyle = ImageButton.ImageButtonStyle()
        newGameButtonStyle.up = TextureRegionDrawable(screen.game.assets.menu("new_game_up"))
        newGameButtonStyle.down = TextureRegionDrawable(screen.game.assets.menu("new_game_down"))
        skin.add("new_game_btn", newGameButtonStyle)

        // The texts given to these labels are all replaced by update, which also re-packs and
        // re-aligns them.
        totalGemsPane = Image(screen.game.assets.menu("gems_pane_front"))
        totalGemsLbl = Label(Prefs.gemsCollected.toString(), skin, "scores")

        bestScoresPane = Image(screen.game.assets.menu("scores_pane_front"))
        bestScoresLbl = Label(Prefs.bestScore.toString(), skin, "scores")

        pane = Image(screen.game.assets.textures("game_over_pane"))
        scoresImg = Image(screen.game.assets.menu("cup_silver_game"))
        scoresLbl = Label(Prefs.gemsCollected.toString(), skin, "game_over_result")
        shine = Image(screen.game.assets.menu("cup_shine"))
        gemsLbl = Label(Prefs.gemsCollected.toString(), skin, "game_over_result")

        adsBonusPane = Image(screen.game.assets.menu("bonus_pane"))
        bonusIcon = Image(screen.game.assets.menu("bonus_ads"))
        bonusBtn = TextButton(Strings.DOUBLE_GEMS, skin, "bonus_btn")
        bonusLbl = Label("", skin, "game_over_reward")
        noBonusLbl = Label("", skin, "game_over_no_bonus")

        // A table filling the stage with 80% opaque black, added first so it draws beneath every
        // other actor and dims the play field behind the overlay.
        val background = Table()
        background.setFillParent(true)
        background.background = Color(0f, 0f, 0f, 0.8f).getDrawable()
        addActor(background)

        // Runs last because the layout reads the sizes of the widgets created above.
        initWidgets()
    }

    private fun initWidgets() {
        // Centres the pane on the stage; for example, a stage 1080 wide and a pane 900 wide give x
        // = 540 - 450 = 90.
        pane.setPosition(width / 2f - pane.width / 2f, height / 2 - pane.height / 2f)
        addActor(pane)

        val title = Label(Strings.GAME_OVER, skin, "title")
        title.setPosition(pane.x + pane.width / 2f - title.width / 2f, pane.y + pane.height - Dimens.GAME_OVER_TITLE_TOP_OFFSET)
        addActor(title)

        val totalGemsPaneBack = Image(screen.game.assets.menu("gems_pane_back"))
        // The back pane sits flush with the left edge, and its top is lowered by the x component
        // of safeAreaInsets.
        totalGemsPaneBack.setPosition(0f, height - totalGemsPaneBack.height - screen.game.safeAreaInsets().x)
        totalGemsPane.setPosition(totalGemsPaneBack.x, totalGemsPaneBack.y)
        // Right-aligns the count 96 units in from the back pane's right edge and centres it
        // vertically on the pane.
        totalGemsLbl.setPosition(totalGemsPaneBack.width - totalGemsLbl.width - 96f, totalGemsPaneBack.y + totalGemsPaneBack.height / 2f - totalGemsLbl.height / 2f)
        addActor(totalGemsPaneBack)
        addActor(totalGemsPane)
        addActor(totalGemsLbl)

        val bestScoresImg = Image(screen.game.assets.menu("cup_gold"))
        val bestScoresPaneBack = Image(screen.game.assets.menu("scores_pane_back"))
        // Mirrors the gems counter at the right edge with the same top offset.
        bestScoresPaneBack.setPosition(width - bestScoresPaneBack.width, height - bestScoresPaneBack.height - screen.game.safeAreaInsets().x)
        bestScoresPane.setPosition(bestScoresPaneBack.x, bestScoresPaneBack.y)
        bestScoresLbl.setPosition(bestScoresPaneBack.x + 96f, bestScoresPaneBack.y + bestScoresPaneBack.height / 2f - bestScoresLbl.height / 2f)
        // Places the gold cup 69% of the way across the pane, centred vertically.
        bestScoresImg.setPosition(bestScoresPaneBack.x + bestScoresPaneBack.width * 0.69f, bestScoresPaneBack.y + bestScoresPaneBack.height / 2f - bestScoresImg.height / 2f)
        addActor(bestScoresPaneBack)
        addActor(bestScoresPane)
        addActor(bestScoresLbl)
        addActor(bestScoresImg)

        // Only y is set here; x depends on the score label's width and is set in update.
        scoresImg.y = pane.y + pane.height - Dimens.GAME_OVER_SCORES_IMG_Y_OFFSET
        addActor(scoresImg)

        // Rotating about the centre spins the shine in place; rotateBy(8f, 1f) repeated forever
        // turns it 8 degrees per second for as long as the stage lives. Its position is set in
        // update.
        shine.setOrigin(shine.width / 2f, shine.height / 2f)
        val repeatShine = RepeatAction()
        repeatShine.action = Actions.rotateBy(8f, 1f)
        repeatShine.count = RepeatAction.FOREVER
        shine.addAction(repeatShine)
        addActor(shine)

        // The same Dimens constant also serves as the horizontal gap between cup and label in
        // update.
        scoresLbl.y = scoresImg.y - Dimens.GAME_OVER_SCORES_LBL_OFFSET
        addActor(scoresLbl)

        gemsLbl.y = pane.y + pane.height - Dimens.GAME_OVER_GEM_IMG_Y_OFFSET
        addActor(gemsLbl)

        val shareButton = ImageButton(skin, "share_btn")
        // The share and home buttons hang from the pane's bottom corners, dropped by 30% of their
        // own height.
        shareButton.setPosition(pane.x, pane.y - shareButton.height * 0.3f)
        shareButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                screen.game.analytics?.sendEvent(Analytics.Event.SHARE_CLICK)
                Effects.clickSound(screen.game.assets)
                // The shared text is formatted with the last run's score, not the best score.
                screen.game.analytics?.shareResult(String.format(Strings.SHARE_TEXT, Prefs.lastScore))
            }
        })
        addActor(shareButton)

        val newGameButton = ImageButton(skin, "new_game_btn")
        // The new game button is centred and dropped by 60% of its height, so it sits lower than
        // the two corner buttons.
        newGameButton.setPosition(pane.x + pane.width / 2f - newGameButton.width / 2f, pane.y - newGameButton.height * 0.6f)
        newGameButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                screen.restart()
            }
        })
        addActor(newGameButton)

        val homeButton = ImageButton(skin, "home_btn")
        homeButton.setPosition(pane.x + pane.width - homeButton.width, pane.y - homeButton.height * 0.3f)
        homeButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                // Calls pop on screen.game.sm; unlike share, this sends no analytics event.
                screen.game.sm.pop()
            }
        })
        addActor(homeButton)

        // Centres the bonus pane in the gap between the top of the new game button and gemsLbl.y;
        // with a button top at 350, gemsLbl.y at 750 and a pane 200 high, y = 550 - 100 = 450.
        adsBonusPane.setPosition(pane.x + pane.width / 2f - adsBonusPane.width / 2f, (newGameButton.y + newGameButton.height + gemsLbl.y) / 2f - adsBonusPane.height / 2f)
        // All three bonus widgets start hidden until handleAds chooses one of them.
        bonusLbl.isVisible = false
        noBonusLbl.isVisible = false
        addActor(adsBonusPane)
        addActor(bonusIcon)
        addActor(bonusLbl)
        addActor(noBonusLbl)

        bonusBtn.isVisible = false
        bonusBtn.setText(Strings.DOUBLE_GEMS)
        // The click only requests a rewarded ad and logs an event; nothing in this listener
        // touches Prefs or the bonus area.
        bonusBtn.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Effects.clickSound(screen.game.assets)
                screen.game.adMob?.showRewardedAd()
                screen.game.analytics?.sendEvent(Analytics.Event.DOUBLE_GEMS)
            }
        })
        addActor(bonusBtn)
    }

    /**
     * Each call submits lastScore to the authentication service when one exists.
     */
    fun update(isReward: Boolean = false) {
        screen.game.authentication?.submitScore(Prefs.lastScore)

        // Each call adds lastGems, so a call with isReward after a plain call credits the same
        // run's gems twice, matching the doubled gems shown by showReward. For example, total 50
        // with lastGems 12 becomes 62, then 74.
        Prefs.gemsCollected += Prefs.lastGems

        // The comparison is strict, so tying the best score keeps the silver cup and no shine. The
        // reward's call keeps what the first call showed, as that call already raised the best.
        if (Prefs.lastScore > Prefs.bestScore || isReward && shine.isVisible) {
            Prefs.bestScore = Prefs.lastScore
            scoresImg.drawable = TextureRegionDrawable(screen.game.assets.menu("cup_gold_game"))
            shine.isVisible = true
        } else {
            shine.isVisible = false
            scoresImg.drawable = TextureRegionDrawable(screen.game.assets.menu("cup_silver_game"))
        }

        // A best of 139 keeps easy mode on; once the best reaches 140 it turns off.
        Prefs.easyMode = Prefs.bestScore < 140f

        totalGemsLbl.setText(Prefs.gemsCollected.toString())
        // pack resizes the label to its new text before its width is used to align it.
        totalGemsLbl.pack()
        totalGemsLbl.x = totalGemsPane.width - totalGemsLbl.width - 96f

        bestScoresLbl.setText(Prefs.bestScore.toString())
        bestScoresLbl.pack()
        bestScoresLbl.x = bestScoresPane.x + 96f

        gemsLbl.setText(Prefs.lastGems.toString())
        gemsLbl.pack()
        gemsLbl.x = pane.x + pane.width - gemsLbl.width - Dimens.GAME_OVER_GEM_IMG_X_OFFSET

        scoresLbl.setText(Prefs.lastScore.toString())
        scoresLbl.pack()
        // Centres the cup and label as a pair; with pane.x 100, pane.width 800, a cup 120 wide and
        // a label 200 wide, the cup lands at 500 - 160 = 340.
        scoresImg.x = pane.x + pane.width / 2f - (scoresImg.width + scoresLbl.width) / 2f
        scoresLbl.x = scoresImg.x + scoresImg.width + Dimens.GAME_OVER_SCORES_LBL_OFFSET
        // Keeps the spinning shine centred on the cup after the cup moves.
        shine.setPosition(scoresImg.x + scoresImg.width / 2f - shine.width / 2f, scoresImg.y + scoresImg.height / 2f - shine.height / 2f)

        handleAds(isReward)
    }

    private fun handleAds(isReward: Boolean) {
        // An interstitial is skipped on reward calls and when ads are removed. lastAdShow is
        // stamped before the show, so the 120 interval is measured from this moment.
        if (passed(screen.game.lastAdShow, 120L) && !isReward && !Prefs.isAdsRemoved) {
            screen.game.lastAdShow = TimeUtils.millis()
            screen.game.adMob?.showInterstitialAd()
        }

        if (isReward) {
            showReward()
        } else if (screen.game.adMob != null) {
            // This asks about the rewarded ad loaded earlier, because the load requests below run
            // only after this check.
            screen.game.adMob.isRewardedAdLoaded { success ->
                if (success) offerReward()
                else noOffers()
            }
        } else {
            noOffers()
        }

        // Requests the next ads on every call, reward calls included.
        screen.game.adMob?.loadInterstitialAd()
        screen.game.adMob?.loadRewardedAd()
    }

    private fun showReward() {
        bonusIcon.drawable = TextureRegionDrawable(screen.game.assets.menu("bonus_gem"))
        bonusIcon.pack()
        // Centres the icon three quarters of the way up the pane; with y 450 and height 200 its
        // centre is (900 + 300) / 2 = 600.
        bonusIcon.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - bonusIcon.width / 2f, (adsBonusPane.y * 2 + adsBonusPane.height * 1.5f) / 2f - bonusIcon.height / 2f)
        bonusLbl.setText("+   " + Prefs.lastGems)
        bonusLbl.pack()
        // Centres the reward text between the pane's bottom and the icon's bottom.
        bonusLbl.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - bonusLbl.width / 2f, (adsBonusPane.y + bonusIcon.y) / 2f - bonusLbl.height / 2f)
        bonusLbl.isVisible = true
        bonusBtn.isVisible = false
        noBonusLbl.isVisible = false
    }

    private fun offerReward() {
        bonusIcon.drawable = TextureRegionDrawable(screen.game.assets.menu("bonus_ads"))
        bonusIcon.pack()
        // The icon hangs from the pane's top by a fixed offset, and the button is centred in the
        // space below it.
        bonusIcon.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - bonusIcon.width / 2f, adsBonusPane.y + adsBonusPane.height - bonusIcon.height - Dimens.GAME_OVER_BONUS_ICON_Y_OFFSET)
        bonusBtn.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - bonusBtn.width / 2f, (adsBonusPane.y + bonusIcon.y) / 2f - bonusBtn.height / 2f)
        bonusBtn.isVisible = true
        bonusLbl.isVisible = false
        noBonusLbl.isVisible = false
    }

    private fun noOffers() {
        bonusIcon.drawable = TextureRegionDrawable(screen.game.assets.menu("bonus_no_ads"))
        bonusIcon.pack()
        bonusIcon.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - bonusIcon.width / 2f, adsBonusPane.y + adsBonusPane.height - bonusIcon.height - Dimens.GAME_OVER_BONUS_ICON_Y_OFFSET)
        noBonusLbl.setText(Strings.NO_BONUS_OFFERS)
        // Centre alignment keeps the text centred within the label when it runs to several lines.
        noBonusLbl.setAlignment(Align.center)
        noBonusLbl.pack()
        noBonusLbl.setPosition(adsBonusPane.x + adsBonusPane.width / 2f - noBonusLbl.width / 2f, (adsBonusPane.y + bonusIcon.y) / 2f - noBonusLbl.height / 2f)
        noBonusLbl.isVisible = true
        bonusBtn.isVisible = false
        bonusLbl.isVisible = false
    }

    override fun dispose() {
        // The stage is disposed first, then the skin this stage created.
        super.dispose()
        skin.dispose()
    }

}

/*
 * Drives the menu screen through Launch: buying a closed level in its dialog, paging the levels
 * pane with arrows and drags, starting a level and coming home, and the back button. Each test
 * starts a fresh Launch with preferences seeded by the lambda. Results are read from Prefs, the
 * menu manager's flags and the actors on the stages.
 */
package com.lanbeto.rush

import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.lanbeto.rush.Launch.Companion.all
import com.lanbeto.rush.Launch.Companion.labels
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.menu.PagedScrollPane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    /**
     * The right arrow moves the pane to the next page. Thirty frames let the scroll settle before
     * the second portal's text button is tapped, which opens that level's dialog.
     */
    private fun Launch.openLevelTwoDialog() {
        tap(button(menu.menuStage, "right_arrow_up"))
        frames(30)
        tap(portal(2).children.filterIsInstance<TextButton>().first())
    }

    @Test
    fun closedLevelStaysClosedWithoutTheGems() {
        // With 100 gems the dialog offers only no. Closing it must leave both the balance and the
        // level status unchanged.
        val launch = Launch { putInt("gems_collected", 100) }
        launch.openLevelTwoDialog()

        val dialog = launch.menu.levelDialogStage
        assertTrue(launch.menu.manager.isShowLevelDialog)
        // Some label in the dialog has to contain level 2's price from Level.initial.
        assertTrue(dialog.labels().any { it.contains(Level.initial.getValue(2).price.toString()) })
        assertFalse(launch.shows(dialog, "yes_up"))
        launch.tap(launch.button(dialog, "no_up"))

        assertFalse(launch.menu.manager.isShowLevelDialog)
        assertEquals(100, Prefs.gemsCollected)
        assertEquals(Level.Status.CLOSE, Prefs.levels.getValue(2).status)
    }

    @Test
    fun closedLevelOpensForItsPriceAndStaysOpen() {
        // With 300 gems, yes opens the level, and the balance must fall by exactly its price.
        val launch = Launch { putInt("gems_collected", 300) }
        launch.openLevelTwoDialog()
        launch.tap(launch.button(launch.menu.levelDialogStage, "yes_up"))

        assertEquals(300 - Level.initial.getValue(2).price, Prefs.gemsCollected)
        // An open portal holds an ImageButton, the funnel that play() taps.
        assertTrue(launch.portal(2).children.any { it is ImageButton })

        // A second Launch reads the saved preferences again, so the level must still be open.
        // Turning the tutorial off lets level 2 start straight into play.
        val again = Launch { putBoolean("tutorial", false) }
        assertEquals(Level.Status.OPEN, again.portal(2).level?.status)
        again.tap(again.button(again.menu.menuStage, "right_arrow_up"))
        again.frames(30)
        val play = again.play(2)
        assertEquals(2, play.level)
        // The extra 300 frames in level 2 have to run without throwing.
        again.frames(300)
    }

    @Test
    fun levelsPaneSnapsBackFromASmallDragAfterAFlingToTheFirstLevel() {
        val launch = Launch()
        val stage = launch.menu.menuStage
        val pane = stage.root.all().filterIsInstance<PagedScrollPane>().first()
        // less than a tenth of a page snaps back to the page in view
        launch.drag(pane, -60f)
        launch.frames(30)
        assertEquals(0f, pane.scrollX)
        // Two arrow taps reach the last page, where scrollX equals maxX.
        repeat(2) { launch.tap(launch.button(stage, "right_arrow_up")) }
        assertEquals(pane.maxX, pane.scrollX)

        // A 500 px fling from the last page must carry the pane all the way back to the first page
        // within 60 frames.
        launch.drag(pane, 500f, fling = true)
        launch.frames(60)
        assertEquals(0f, pane.scrollX)
        // After the fling, a small drag must still snap back to page 0 rather than move on.
        launch.drag(pane, -60f)
        launch.frames(30)
        assertEquals(0f, pane.scrollX)
    }

    @Test
    fun funnelStartsTheLevelAndHomeComesBackToTheMenu() {
        val launch = Launch { putBoolean("tutorial", false) }
        val play = launch.play(1)
        assertEquals(1, play.level)

        launch.tap(launch.button(play.environmentStage, "pause_up"))
        launch.tap(launch.button(play.pauseStage, "home_up"))

        val menu = launch.screen as MenuScreen
        // Going home resets the menu camera's zoom to 1 after the portal zoom that started the
        // level.
        assertEquals(1f, (menu.menuStage.camera as OrthographicCamera).zoom)
    }

    @Test
    fun backClosesTheOverlayThenLeavesTheApp() {
        val launch = Launch()
        launch.tap(launch.button(launch.menu.menuStage, "store_up"))
        assertTrue(launch.menu.manager.isShowStore)

        // The first back press is taken by the store overlay, so the activity keeps running. The
        // second finds nothing to close and finishes the activity.
        launch.activity.onBackPressed()
        assertFalse(launch.menu.manager.isShowStore)
        assertFalse(launch.activity.isFinishing)

        launch.activity.onBackPressed()
        assertTrue(launch.activity.isFinishing)
    }
}

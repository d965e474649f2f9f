package com.lanbeto.rush

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.lanbeto.rush.screens.menu.MenuScreen
import com.lanbeto.rush.screens.menu.widgets.menu.Portal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launchOpensTheMenuWithTheSavedGemsAndBestScore() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lanbeto.rush", 0)
        prefs.edit().putInt("gems_collected", 321).putLong("best_score", 77L).commit()

        val launch = Launch()
        launch.frames(3)

        val screen = launch.screen as MenuScreen
        val labels = screen.menuStage.actors.filterIsInstance<Label>().map { it.text.toString() }
        assertTrue(labels.contains("321"))
        assertTrue(labels.contains("77"))
    }
}

/*
 * Builds a scroll pane holding a centered column of five DailyRow entries, one per day from 1 to
 * 5; each update clears the table and rebuilds every row from current preferences.
 */
package com.lanbeto.rush.screens.menu.widgets.daily

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.lanbeto.rush.Assets
import com.lanbeto.rush.quests.Daily

class DailyAdapter(private val assets: Assets) : ScrollPane(null) {

    private val content = Table()

    init {
        setActor(content)
        update()
    }

    fun update() {
        content.run {
            reset()
            align(Align.center)
            (1..5).forEach {
                add(DailyRow(Daily(it), assets)).padTop(8f).row()
            }
        }
    }
}

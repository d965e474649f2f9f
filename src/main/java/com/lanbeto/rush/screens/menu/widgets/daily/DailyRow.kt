/*
 * Builds one row of the daily reward list: a background pane that sets the row's size, a day
 * caption at the left, a centered reward amount followed by a gem icon, and a check mark with a
 * today caption at the right. Rows up to the number of days collected so far are drawn white with
 * a green check. Later rows are drawn gray with a gray check.
 */
package com.lanbeto.rush.screens.menu.widgets.daily

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.lanbeto.rush.Assets
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.abc.days
import com.lanbeto.rush.quests.Daily

class DailyRow(val item: Daily, assets: Assets) : Group() {

    private val skin = Skin().apply {
        add("day", Label.LabelStyle().apply { font = assets.font(52) })
        add("reward", Label.LabelStyle().apply { font = assets.font(66) })
        add("today", Label.LabelStyle().apply { font = assets.font(38) })
    }

    init {
        val background = Image(assets.menu("store_row_pane"))
        setWidth(background.width)
        setHeight(background.height)
        addActor(background)

        // Inclusive span between the days values of the first and last reward: values 10 and 12
        // give 12 - 10 + 1 = 3, so rows 1 to 3 count as collected.
        val collectedDays = days(Prefs.lastReward) - days(Prefs.firstReward) + 1L
        val color = if (item.day <= collectedDays) Color.WHITE else Color.GRAY

        val dayLabel = Label(item.description(), skin, "day")
        dayLabel.color = color
        dayLabel.setPosition(
            32f,
            background.height / 2 - dayLabel.height / 2
        )
        addActor(dayLabel)

        val gem = Image(assets.menu("gem"))
        addActor(gem)

        val rewardLabel = Label("+    " + item.reward(), skin, "reward")
        rewardLabel.color = color
        rewardLabel.setPosition(
            background.width / 2 - (rewardLabel.width + gem.width) / 2,
            background.height / 2 - rewardLabel.height / 2
        )
        // Placed after the label is positioned, so the gem sits just right of the text and is
        // vertically centered on it; the label's x already leaves room for the gem width.
        gem.setPosition(rewardLabel.x + rewardLabel.width, rewardLabel.y + rewardLabel.height / 2 - gem.height / 2)
        addActor(rewardLabel)

        val sign = if (item.day <= collectedDays) "check_green" else "check_gray"
        val todayLabel = Label(Strings.TODAY, skin, "today")
        addActor(todayLabel)
        val check = Image(assets.menu(sign))
        check.setPosition(background.width - todayLabel.width, (check.height + todayLabel.height) / 2)
        todayLabel.setPosition(
            check.x + check.width / 2 - todayLabel.width / 2,
            check.y - todayLabel.height
        )
        // Marks the row whose day equals the collected count; once more than four days are
        // collected, the caption stays on row 5, the last row.
        todayLabel.isVisible = item.day.toLong() == collectedDays || item.day == 5 && collectedDays > 4
        addActor(check)
    }
}

/*
 * Shows one bar per timed powerup on one side of the play HUD and refreshes them every frame from
 * the play screen's manager. The constructor picks two powerup types by orientation, builds a
 * PowerupProgressBar for each from the icon and color maps in the companion, and stacks them
 * top-down inside the group. On each act, a bar's visibility and fill come from the time left in
 * activePowerups divided by that powerup's configured duration.
 */
package com.lanbeto.rush.screens.game.widgets

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.enums.PowerupType
import com.lanbeto.rush.screens.game.PlayScreen
import com.lanbeto.rush.screens.game.widgets.PowerupProgressBar.Orientation

/**
 * The time left of the active powerups: shield and freeze on the left pane, magnet and 2x on the
 * right one. A bar shows only while its powerup runs.
 */
class PowerupPane(private val screen: PlayScreen, orientation: Orientation) : Group() {

    /**
     * associateWith keeps the list order, so the first type listed ends up at the top of the pane.
     */
    private val bars = (if (orientation == Orientation.LEFT) listOf(PowerupType.SHIELD, PowerupType.FREEZE)
    else listOf(PowerupType.MAGNET, PowerupType.X2)).associateWith {
        PowerupProgressBar(screen.game.assets.boosters(ICONS.getValue(it)), orientation, COLORS.getValue(it))
    }

    init {
        setSize(bars.values.maxOf { it.width }, bars.values.sumOf { it.height.toDouble() }.toFloat())
        var top = height
        bars.values.forEach { bar ->
            top -= bar.height
            // Right-side bars are placed flush with the pane's right edge, so bars of different
            // widths still line up on that side.
            bar.setPosition(if (orientation == Orientation.LEFT) 0f else width - bar.width, top)
            bar.isVisible = false
            addActor(bar)
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        bars.forEach { (type, bar) ->
            val left = screen.manager.activePowerups[type] ?: 0f
            bar.isVisible = left > 0f
            // For example, 3 s left of a 10 s duration gives 0.3. The bar clamps any value outside
            // 0..1 when it draws.
            bar.value = left / Prefs.powerup(type).duration()
        }
    }

    companion object {
        private val ICONS = mapOf(
            PowerupType.SHIELD to "shield_icon",
            PowerupType.FREEZE to "freeze_icon",
            PowerupType.MAGNET to "magnet_icon",
            PowerupType.X2 to "x2_icon"
        )
        private val COLORS = mapOf(
            PowerupType.SHIELD to Color.GOLD,
            PowerupType.FREEZE to Color.CYAN,
            PowerupType.MAGNET to Color.SCARLET,
            PowerupType.X2 to Color.LIME
        )
    }
}

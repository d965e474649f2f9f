/*
 * Holds the tutorial as a global step machine: step 0 means off, 1 waits for the first tap, 2 runs
 * until the hero reaches the left edge, and 3 pauses play until the next tap. reset reloads the
 * flag from Prefs and picks the starting step. updateHintText ends the tutorial and saves that to
 * Prefs.
 */
package com.lanbeto.rush.screens.game

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.abc.Strings
import com.lanbeto.rush.actors.Hero

object TutorialManager {

    var tutorialStep: Int = 0
    var isPause: Boolean = false
    var isTutorial = Prefs.isTutorial

    fun startGame(): Boolean {
        return tutorialStep == 3 || !isTutorial
    }

    fun reset() {
        isTutorial = Prefs.isTutorial
        tutorialStep = if (isTutorial) 1 else 0
        isPause = false
    }

    private fun nextStep() {
        if (isTutorial) tutorialStep++
    }

    fun shouldPause(hero: Hero) {
        // The pause triggers once the hero's x is no more than its own width, for example x 40
        // with width 48.
        if (isTutorial && tutorialStep == 2 && hero.x <= hero.width) {
            isPause = true
            nextStep()
        }
    }

    fun canTap(handler: () -> Unit) {
        if (isTutorial) {
            // Taps at step 2 are ignored, and step 3 clears the pause but stays at 3.
            if (tutorialStep == 1) {
                nextStep()
                handler.invoke()
            } else if (tutorialStep == 3) {
                isPause = false
                handler.invoke()
            }
        } else handler.invoke()
    }

    fun shouldShowHint(handler: () -> Unit) {
        if (isTutorial) {
            handler.invoke()
        }
    }

    fun updateHintText(label: Label, screenSize: Vector2, scores: Float) {
        if (isTutorial) {
            // The tutorial finishes once the player scores more than 30 points
            if (scores > 30) {
                label.remove()
                isTutorial = false
                Prefs.isTutorial = isTutorial
            } else {
                label.setText(
                    when (tutorialStep) {
                        1 -> Strings.HINT_1
                        3 -> Strings.HINT_2
                        else -> ""
                    }
                )
                label.setWrap(true)
                label.setAlignment(Align.center)
                // On a 1080-wide screen the label is 864 wide at x 108, so it is centred.
                label.width = screenSize.x * 0.8f
                label.setPosition(screenSize.x / 2 - label.width / 2, screenSize.y * 0.1f)
            }
        }
    }
}

package com.lanbeto.rush.factories

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.lanbeto.rush.Assets
import com.lanbeto.rush.actors.BaseActor

/**
 * Keeps the actors a factory put on the stage, and the height of the last one made.
 */
abstract class ActorFactory(protected val stage: Stage, protected val assets: Assets) {
    val actors = ArrayList<BaseActor>()
    var lastCreatedY = 0f

    open fun reset() {
        actors.forEach { it.remove() }
        actors.clear()
        lastCreatedY = 0f
    }

    /**
     * Takes the actors that match off the stage and out of this factory.
     */
    fun clean(predicate: (Actor) -> Boolean) {
        val removed = actors.filter(predicate)
        removed.forEach { it.remove() }
        actors.removeAll(removed)
    }

    protected fun add(actor: BaseActor) {
        lastCreatedY = actor.y
        actors.add(actor)
        stage.addActor(actor)
    }

    /**
     * A random x between the level's side borders for an actor of the given width.
     */
    protected fun randomX(border: Int, width: Float) = (border..(stage.width - border - width).toInt()).random().toFloat()
}

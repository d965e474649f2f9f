package com.lanbeto.rush

/**
 * A world of the game. A closed one opens for its price in gems; one in development can't be
 * opened yet.
 */
data class Level(val price: Int, var status: Status) {
    enum class Status { OPEN, CLOSE, DEV }

    companion object {
        val initial: Map<Int, Level>
            get() = mapOf(
                1 to Level(0, Status.OPEN),
                2 to Level(250, Status.CLOSE),
                3 to Level(0, Status.DEV)
            )
    }
}

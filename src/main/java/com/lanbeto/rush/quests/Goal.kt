/*
 * Lists the kinds of quest goal, each mapped to its description template in Strings.
 */
package com.lanbeto.rush.quests

import com.lanbeto.rush.abc.Strings

enum class Goal {
    SCORES, GEMS, GEMS_WITH_MAGNET, SHIELDS, FREEZES, MAGNETS, X2, KILLS, CLOSE_RUNS,
    CLOSE_RUNS_WITH_FREEZE, LIVES;

    /**
     * Text with one %d for the target.
     */
    fun text(): String = when (this) {
        // The when covers every constant without an else, so a new goal will not compile until it
        // has its own text here.
        SCORES -> Strings.QUEST_GET_N_SCORES
        GEMS -> Strings.QUEST_GET_N_GEMS
        GEMS_WITH_MAGNET -> Strings.QUEST_GET_N_GEMS_WITH_MAGNET
        SHIELDS -> Strings.QUEST_GET_N_SHIELDS
        FREEZES -> Strings.QUEST_GET_N_FREEZES
        MAGNETS -> Strings.QUEST_GET_N_MAGNETS
        X2 -> Strings.QUEST_GET_N_2X
        KILLS -> Strings.QUEST_SMASH_N_MONSTERS
        CLOSE_RUNS -> Strings.QUEST_GET_N_CLOSE_RUNS
        CLOSE_RUNS_WITH_FREEZE -> Strings.QUEST_GET_N_CLOSE_RUNS_WITH_FREEZE
        LIVES -> Strings.QUEST_SPEND_N_LIVES
    }
}

package com.lanbeto.rush.quests

import com.lanbeto.rush.Prefs

/**
 * The quest at place index of the fixed list, with its progress. Past the last one all quests are
 * done, and it never completes.
 */
class Quest(val index: Int, var progress: Int = 0) {
    private class Task(val goal: Goal, val target: Int, val reward: Int, val isSingleRun: Boolean = false)

    private val task = tasks[minOf(index, tasks.size - 1)]

    val goal get() = task.goal

    /**
     * The progress of a single-run quest must be made in one run.
     */
    val isSingleRun get() = task.isSingleRun

    fun isCompleted() = index < tasks.size && progress >= task.target

    fun reward() = task.reward

    fun description(): String = String.format(goal.text(), task.target)

    fun next() = Quest(index + 1)

    companion object {
        private val tasks = listOf(
            Task(Goal.SCORES, 50, 20, true),
            Task(Goal.GEMS, 20, 20),
            Task(Goal.SHIELDS, 2, 30),
            Task(Goal.CLOSE_RUNS, 5, 30),
            Task(Goal.FREEZES, 2, 30),
            Task(Goal.KILLS, 2, 40, true),
            Task(Goal.MAGNETS, 3, 40),
            Task(Goal.GEMS_WITH_MAGNET, 20, 50),
            Task(Goal.X2, 3, 50),
            Task(Goal.LIVES, 2, 60),
            Task(Goal.CLOSE_RUNS_WITH_FREEZE, 3, 60),
            Task(Goal.SCORES, 150, 80, true),
            Task(Goal.GEMS, 40, 80, true),
            Task(Goal.KILLS, 5, 100, true),
            Task(Goal.SCORES, 300, 150, true)
        )

        fun doneQuests() = Prefs.quest.index

        fun totalQuests() = tasks.size
    }
}

/*
 * Holds the mutable state of one game: phase, score, best values, flags, tile grid, event bus and
 * tutorial.
 */
package com.welsanix.swappy10.game.model

import com.welsanix.swappy10.game.model.grid.Grid

class Game {
    /**
     * Starts null, so all three state checks return false until a state is assigned.
     */
    var state: State? = null
    var gameOver = false
    var score = 0
    var bestNumber = 0
    var bestScore = 0
    var blocked = false
    var win = false
    /**
     * Reading this before createGrid throws UninitializedPropertyAccessException.
     */
    lateinit var grid: Grid
    var events = GameEventBus()
    var tutorial = Tutorial()

    fun isStatePaused(): Boolean {
        return state == State.PAUSED
    }

    fun isStatePlaying(): Boolean {
        return state == State.PLAYING
    }

    fun isStateFinished(): Boolean {
        return state == State.FINISHED
    }

    fun createGrid(width: Int, height: Int) {
        grid = Grid(width, height)
    }

    enum class State {
        PAUSED, PLAYING, MOVING, FINISHING, FINISHED
    }
}

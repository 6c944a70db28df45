/*
 * Turns touches on the grid into tile selection and swap requests for GameController. The first
 * tap selects a tile and starts a pulsing tween, a second tap on the same tile deselects it, and a
 * tap on another tile hands both tiles to swap. During the tutorial, only tutorial.tile1 and then
 * tutorial.tile2 are accepted. Returning true consumes a touch and false lets it pass on.
 */
package com.welsanix.swappy10.game.controller

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenEquations
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.game.renderer.GridLayout
import com.welsanix.swappy10.tween.TileAccessor
import com.welsanix.swappy10.tween.TutorialAccessor
import com.welsanix.swappy10.tween.TweenManager

class GridController(
        private val game: Game,
        private val gameController: GameController,
        private val gridLayout: GridLayout,
        private val tweenManager: TweenManager
) {

    private var selectedTile: Tile? = null

    fun start() {

    }

    fun step() {

    }

    /**
     * Touches that are off the grid, or that arrive when the game is not playing, is over, or
     * shows the result layer, pass on without changing the selection.
     */
    fun touchDown(x: Float, y: Float): Boolean {
        if(!game.isStatePlaying())
            return false
        if (game.gameOver || game.grid.resultLayer > 0f)
            return false
        if (!gridLayout.clickedOnGrid(x, y))
            return false
        if (game.blocked)
            return true // any touch on screen while animating should be intercepted

        val tile = getClickedTile(x, y)
        if (tile == null)
            return true
        // In the tutorial, a first tap on any tile other than tile1 is swallowed and selects
        // nothing.
        if (selectedTile == null) {
            if (game.tutorial.enabled) {
                if (tile == game.tutorial.tile1) {
                    moveTutorialFinger()
                } else {
                    return true
                }
            }
            selectedTile = tile
            startSelectionTween(tile)
        } else {
            if (selectedTile == tile) {
                stopSelectionTween(tile)
                selectedTile = null
            } else {
                if (game.tutorial.enabled) {
                    if (tile == game.tutorial.tile2) {
                        hideTutorialFinger()
                    } else {
                        return true
                    }
                }
                // The newly tapped tile goes first and the selected one second; selectedTile must
                // be read before it is cleared.
                gameController.swap(tile, selectedTile!!)
                stopSelectionTween(selectedTile!!)
                selectedTile = null
            }
        }
        return true
    }

    private fun moveTutorialFinger() {
        val tween = Tween.to(game.tutorial, TutorialAccessor.FINGER_XY, 0.75f)
                .target(game.tutorial.tile2.x, game.tutorial.tile2.y)
                .ease(TweenEquations.easeOutQuad)
        tweenManager.start(tween)
    }

    private fun hideTutorialFinger() {
        game.tutorial.fingerVisible = false
    }

    /**
     * The tween is stored on the tile so stopSelectionTween can kill it; the size swings between
     * its current value and 1.2 until then.
     */
    private fun startSelectionTween(tile: Tile) {
        val tween = Tween.to(tile, TileAccessor.SIZE, 0.5f)
                .target(1.2f)
                .ease(TweenEquations.easeInOutSine)
                .repeatYoyo(Tween.INFINITY, 0f)
        tweenManager.start(tween)
        tile.selectionTween = tween
    }

    /**
     * After the pulse is killed, the size eases back to 1 in 0.25 s.
     */
    private fun stopSelectionTween(tile: Tile) {
        if (tile.selectionTween != null) {
            tile.selectionTween!!.kill()
        }
        tile.selectionTween = null
        val tween = Tween.to(tile, TileAccessor.SIZE, 0.25f)
                .target(1f)
                .ease(TweenEquations.easeInOutCubic)
        tweenManager.start(tween)
    }

    /**
     * Like touchUp, this only reports whether the touch is consumed and changes no state.
     */
    fun touchDragged(x: Float, y: Float): Boolean {
        if(!game.isStatePlaying())
            return false
        if (!gridLayout.clickedOnGrid(x, y))
            return false

        return true
    }

    fun touchUp(x: Float, y: Float): Boolean {
        if(!game.isStatePlaying())
            return false
        if (game.gameOver || game.grid.resultLayer > 0f)
            return false
        if (!gridLayout.clickedOnGrid(x, y))
            return false

        return true
    }

    /**
     * Returns null for an empty cell, and touchDown then swallows the tap.
     */
    private fun getClickedTile(x : Float, y: Float) : Tile? {
        val col = gridLayout.getClickedCol(x)
        val row = gridLayout.getClickedRow(y)
        return game.grid.getTile(col, row)
    }
}

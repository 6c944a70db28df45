/*
 * Searches every swap of two differently numbered tiles for the one that removes the most tiles.
 * findBestSolution snapshots the grid into tilesCopy. For each pair it swaps the live tiles'
 * numbers, resolves the lines and chained lines, and counts the tiles that left the grid. It then
 * restores the grid from the snapshot before trying the next pair.
 */
package com.welsanix.swappy10.game.spawner

import com.welsanix.swappy10.game.LinesFinder
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.utils.Position

class SolutionsFinder(
    private val game: Game,
    private val linesFinder: LinesFinder
) {
    private var bestSolution: Solution? = null
    private lateinit var tilesCopy: List<Tile>

    /**
     * Returns null when no swap removes any tile.
     */
    fun findBestSolution(): Solution? {
        tilesCopy = game.grid.makeTilesCopy()
        bestSolution = null
        tilesCopy.forEach { tile ->
            makePairWithTile(tile)
        }
        return bestSolution
    }

    // Tries swapping the given tile with every tile of a different number
    private fun makePairWithTile(tileCopy: Tile) {
        tilesCopy.forEach { tile ->
            if (tile.number != tileCopy.number) {
                val tile1 = game.grid.getTile(tileCopy.x, tileCopy.y)!!
                val tile2 = game.grid.getTile(tile.x, tile.y)!!
                makePair(tile1, tile2)
                // checkResult must run before restoreTiles, because it compares the mutated grid's
                // size with tilesCopy.
                checkResult(tile1, tile2)
                restoreTiles()
            }
        }
    }

    private fun makePair(tile1: Tile, tile2: Tile) {
        val tmp = tile1.number
        tile1.number = tile2.number
        tile2.number = tmp
        val tile1Lines = linesFinder.findLines(tile1)
        val tile2Lines = linesFinder.findLines(tile2)
        // Lines are resolved only around the two swapped tiles. After that, removeMore keeps
        // growing each tile while its raised number forms further lines.
        if (tile1Lines.isNotEmpty()) remove(tile1, tile1Lines)
        if (tile2Lines.isNotEmpty()) remove(tile2, tile2Lines)
        removeMore(tile1)
        removeMore(tile2)
    }

    /**
     * The recursion stops once the tile, after its latest increment, forms no line.
     */
    private fun removeMore(tile: Tile) {
        val lines = linesFinder.findLines(tile)
        if (lines.isNotEmpty()) {
            remove(tile, lines)
            removeMore(tile)
        }
    }

    private fun remove(tile: Tile, tiles: List<Tile>) {
        tile.number += 1
        tile.increased = true
        // The tile that formed the line stays with its number raised by one. The other tiles of
        // the line leave the grid.
        tiles.filter { it != tile }.forEach { tile1 ->
            game.grid.removeTile(tile1)
        }
    }

    private fun checkResult(tile1: Tile, tile2: Tile) {
        // Example: 20 tiles before the swap and 17 after give removed = 3.
        val removed = tilesCopy.size - game.grid.tiles.size
        if (removed == 0) return
        // The strict comparison keeps the first pair found among equal counts. Each pair is tried
        // in both orders.
        if (bestSolution != null && removed <= bestSolution!!.removedTiles) return

        bestSolution = Solution(
            removedTiles = removed,
            tile1Pos = Position(tile1.x, tile1.y),
            tile2Pos = Position(tile2.x, tile2.y)
        )
    }

    private fun restoreTiles() {
        game.grid.restoreTilesFromCopy(tilesCopy)
    }

}

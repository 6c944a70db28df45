/*
 * Finds the tiles that form a line through a given tile: runs of the same number along its column
 * and along its row, each kept only if three or more long.
 */
package com.welsanix.swappy10.game

import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile

class LinesFinder(
    private val game: Game
) {

  fun findLines(tile: Tile): List<Tile> {
    val verticalLine = getInVerticalLine(tile)
    val horizontalLine = getInHorizontalLine(tile)

    val result = mutableListOf<Tile>()
    if (verticalLine.size >= 3) {
      result.addAll(verticalLine)
    }

    if (horizontalLine.size >= 3) {
      result.addAll(horizontalLine)
    }

    // distinct drops the start tile, which appears in both runs. For example, a vertical run of 3
    // and a horizontal run of 3 crossing at the tile give 5 tiles.
    return result.distinct()
  }

  private fun getInVerticalLine(tile: Tile): List<Tile> {
    return getInDir(tile, 0, -1) + getInDir(tile, 0, 1) + tile
  }

  private fun getInHorizontalLine(tile: Tile): List<Tile> {
    return getInDir(tile, -1, 0) + getInDir(tile, 1, 0) + tile
  }

  /**
   * Steps from the tile one cell at a time and stops at the first position with no tile or a
   * different number; the start tile itself is left out.
   */
  private fun getInDir(tile: Tile, dx: Int, dy: Int): List<Tile> {
    val result = mutableListOf<Tile>()
    var x = tile.x
    var y = tile.y
    while (true) {
      x += dx
      y += dy

      val inDir = getIfSameNumber(tile, x, y) ?: break

      result.add(inDir)
    }
    return result
  }

  private fun getIfSameNumber(tile: Tile, x: Float, y: Float): Tile? {
    return game.grid.getTile(x, y)?.let { if (it.number == tile.number) it else null }
  }
}

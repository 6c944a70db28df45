/*
 * Checks the spawner and solution finder on a 4x4 Game without rendering. It covers the best swap
 * found, where spawned tiles land, that they make no line and leave a move, that spawning needs
 * enough free cells, and which numbers the probability tables offer.
 */
package com.welsanix.swappy10.game.spawner

import com.welsanix.swappy10.game.LinesFinder
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.utils.Position
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SpawnRulesTest {
  private val game = Game().apply { createGrid(4, 4) }
  private val linesFinder = LinesFinder(game)

  private fun put(number: Int, x: Int, y: Int) = Tile(number, x, y).also { game.grid.tiles.add(it) }

  @Test
  fun aSwapThatCompletesALineMergesIntoTheSwappedTileAndChains() {
    put(1, 0, 0); put(1, 1, 0); put(2, 2, 0)
    put(1, 2, 1); put(2, 2, 2)
    // Before any swap, (0,0) is in no line, so lines can come only from the swap the finder picks.
    assertTrue(linesFinder.findLines(game.grid.getTile(0, 0)!!).isEmpty())

    // (2,1) to (2,0) completes 1,1,1 in row 0; the 2 that (2,0) becomes makes column 2 a line too.
    val solution = SolutionsFinder(game, linesFinder).findBestSolution()!!

    assertEquals(4, solution.removedTiles)
    assertEquals(setOf(Position(2f, 0f), Position(2f, 1f)), setOf(solution.tile1Pos, solution.tile2Pos))
    // Searching for the best solution tries swaps but leaves the five tiles in place.
    assertEquals(5, game.grid.tiles.size)
  }

  @Test
  fun spawnedTilesTakeEmptyCellsMakeNoLineAndLeaveASolution() {
    val spawner = TileSpawner(game, linesFinder)
    // Spawning is random, so three rounds run. Each must place six tiles on distinct cells inside
    // the board, with no line and at least one move left.
    repeat(3) {
      game.grid.clearTiles()
      val spawned = spawner.spawn(6)

      assertEquals(6, spawned.size)
      assertEquals(6, game.grid.tiles.map { Position(it.x, it.y) }.toSet().size)
      assertTrue(game.grid.tiles.all { it.x in 0f..3f && it.y in 0f..3f })
      assertTrue(game.grid.tiles.all { linesFinder.findLines(it).isEmpty() })
      assertNotNull(SolutionsFinder(game, linesFinder).findBestSolution())
    }
  }

  @Test
  fun nothingSpawnsWhenTooFewCellsAreEmpty() {
    // Tile i goes to (i%4, i/4) with number i%7+1; for example, i=13 puts 7 at (1,3). Fourteen
    // cells fill and two stay free, which is too few for three, so nothing is placed.
    for (i in 0 until 14) put(i % 7 + 1, i % 4, i / 4)

    assertTrue(TileSpawner(game, linesFinder).spawn(3).isEmpty())
    assertEquals(14, game.grid.tiles.size)
  }

  @Test
  fun aHighTableLeavesLowNumbersOutAndTheLowestNumberIsAddedBack() {
    val probabilities = SpawnedNumberProbabilities()
    assertEquals(listOf(1, 2, 3), probabilities.getFor(0).map { it.value })
    assertEquals(listOf(5, 6, 7, 8), probabilities.getFor(9).map { it.value })

    // With a 9 on the board, spawns must be 5 to 8 or the lowest number present, 2. Thirty rounds
    // should produce that 2 at least once.
    put(9, 0, 0); put(2, 1, 1); put(6, 2, 2); put(6, 3, 3)
    val spawner = TileSpawner(game, linesFinder)
    val numbers = mutableSetOf<Int>()
    repeat(30) {
      // Each spawned tile is removed again, so the board never fills during the 30 rounds.
      spawner.spawn(3).forEach { numbers.add(it.number); game.grid.removeTile(it) }
    }
    assertTrue(numbers.toString(), numbers.all { it == 2 || it in 5..8 })
    assertTrue(numbers.toString(), 2 in numbers)
  }
}

/*
 * Places new numbered tiles on empty grid cells and redraws the whole batch until at least one
 * swap can clear tiles. spawn first refreshes the weighted number distribution from the grid's
 * highest and lowest numbers and snapshots the grid. It then repeatedly restores the snapshot,
 * places a batch and asks SolutionsFinder whether any swap removes tiles. Each tile goes on a cell
 * where its number forms no line at once, with a fallback number after many failed draws.
 */
package com.welsanix.swappy10.game.spawner

import com.welsanix.swappy10.game.LinesFinder
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.game.random.ValueProbability
import com.welsanix.swappy10.game.random.WeightedRandom
import java.util.Random

class TileSpawner(
    private val game: Game,
    private val linesFinder: LinesFinder
) {

    private val weightedRandom = WeightedRandom()
    private val random = Random()

    /**
     * These cache the grid's extremes. Starting at -1 makes the first spawn rebuild the
     * distribution unless the grid reports -1 for both.
     */
    private var highestNumber = -1
    private var lowestNumber = -1
    private val spawnedNumberProbabilities = SpawnedNumberProbabilities()
    private val solutionsFinder = SolutionsFinder(game, linesFinder)

    // Respawns until the grid has at least one solution
    fun spawn(toSpawn: Int): List<Tile> {
        setProbabilities()
        // Returns nothing and leaves the grid untouched when fewer cells are empty than tiles are
        // requested.
        if (getEmptyCount() < toSpawn) return emptyList()
        val tilesCopy = game.grid.makeTilesCopy()
        val spawned = ArrayList<Tile>()

        do {
            // Each retry starts from the pre-spawn grid, so failed batches leave no tiles behind.
            game.grid.restoreTilesFromCopy(tilesCopy)
            spawned.clear()
            spawned += spawnNewTiles(toSpawn)
        } while (thereIsNoSolution())

        // Reads the tiles back from the grid at the spawned positions; requireNoNulls throws if
        // any of those positions is empty.
        return spawned.map { game.grid.getTile(it.x, it.y) }.requireNoNulls()
    }

    private fun spawnNewTiles(toSpawn: Int): List<Tile> {
        val newTiles = ArrayList<Tile>()
        while (newTiles.size < toSpawn) {
            // This is recomputed for each tile, because every placed tile fills a cell and changes
            // which numbers its neighbours can take.
            val emptyTiles = getEmptyTiles()
            // Stops with a partial batch when fewer cells remain than tiles still needed.
            if (emptyTiles.size < toSpawn - newTiles.size) {
                return newTiles
            }
            val (number, emptyTile) = pickNumberAndEmptyTile(emptyTiles)
            val newTile = Tile(number, emptyTile.x, emptyTile.y)
            newTiles.add(newTile)
            game.grid.tiles.add(newTile)
        }
        return newTiles
    }

    private fun pickNumberAndEmptyTile(
        emptyTiles: List<EmptyTile>
    ): Pair<Int, EmptyTile> {
        // Counts failed draws, where the drawn number fits no empty cell.
        var infLoop = 0
        do {
            // After too many attempts, fall back to a number above the max on any empty tile
            val allowInfLoop = infLoop > 5000
            val number =
                if (!allowInfLoop) weightedRandom.random() else weightedRandom.maxValue + 1
            val tileWithSuchNumber =
                if (!allowInfLoop) emptyTiles.filter { number in it.numbers } else emptyTiles
            if (tileWithSuchNumber.isNotEmpty()) {
                // Picks uniformly among the cells that accept the drawn number.
                val index = random.nextInt(tileWithSuchNumber.size)
                val emptyTile = tileWithSuchNumber[index]
                return Pair(number, emptyTile)
            }
            infLoop++
        } while (true)
    }

    // Complexity -> O(x*y)
    private fun getEmptyCount(): Int {
        var emptyCount = 0
        for (x in 0 until game.grid.width) {
            for (y in 0 until game.grid.height) {
                if (game.grid.getTile(x, y) == null) {
                    emptyCount++
                }
            }
        }
        return emptyCount
    }

    private fun getEmptyTiles(): List<EmptyTile> {
        val emptyTiles = ArrayList<EmptyTile>()
        for (x in 0 until game.grid.width) {
            for (y in 0 until game.grid.height) {
                if (game.grid.getTile(x, y) == null) {
                    // Possible numbers are stored per cell so that pickNumberAndEmptyTile can
                    // filter cells by the drawn number.
                    val possibleNumbers = findPossibleNumbersFor(x, y)
                    emptyTiles.add(EmptyTile(x, y, possibleNumbers))
                }
            }
        }
        return emptyTiles
    }

    // Numbers that would not form a line at the given position
    private fun findPossibleNumbersFor(x: Int, y: Int): List<Int> {
        val possibleNumbers = ArrayList<Int>()
        for (i in 1..weightedRandom.maxValue) {
            // This probe tile is not added to grid.tiles here; it only lets linesFinder test
            // number i at this position.
            val newTile = Tile(i, x, y)
            val lines = linesFinder.findLines(newTile)
            if (lines.isEmpty()) possibleNumbers.add(i)
        }
        return possibleNumbers
    }

    private fun setProbabilities() {
        val currentHighestNumber = game.grid.getHighestNumber()
        val currentLowestNumber = game.grid.getLowestNumber()

        // The distribution is rebuilt only when the grid's highest or lowest number has changed
        // since the last spawn.
        val shouldNotUpdate = highestNumber == currentHighestNumber
                && lowestNumber == currentLowestNumber
        if (shouldNotUpdate) return

        highestNumber = currentHighestNumber
        lowestNumber = currentLowestNumber
        // toMutableList copies the table returned by getFor, so appending the lowest number leaves
        // that table unchanged.
        val probabilities = spawnedNumberProbabilities.getFor(currentHighestNumber).toMutableList()
        // A lowest number of 0 or less adds no extra weight.
        if (currentLowestNumber > 0) {
            addProbabilityForLowestNumber(probabilities)
        }
        weightedRandom.probabilities = probabilities
    }

    private fun addProbabilityForLowestNumber(probabilities: MutableList<ValueProbability>) {
        // Example: with lowest number 2 and no entry for 2, ValueProbability(2, 10) is appended,
        // while an existing entry keeps its own weight.
        val lowestNumberIsPresent = probabilities.any { it.value == lowestNumber }
        if (lowestNumberIsPresent) return
        probabilities.add(ValueProbability(lowestNumber, 10))
    }

    private fun thereIsNoSolution(): Boolean {
        // A null best solution means no swap on the freshly spawned grid removes a tile, so spawn
        // retries.
        return solutionsFinder.findBestSolution() == null
    }

    /**
     * numbers lists the values from 1 to maxValue that form no line at (x, y).
     */
    data class EmptyTile(val x: Int, val y: Int, val numbers: List<Int>)

}

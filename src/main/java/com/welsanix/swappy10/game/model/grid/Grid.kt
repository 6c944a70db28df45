/*
 * Keeps all tiles in one list and answers queries over it. makeTilesCopy takes a snapshot that
 * restoreTilesFromCopy can later use to replace the list with new tiles.
 */
package com.welsanix.swappy10.game.model.grid

class Grid(val width: Int, val height: Int) {
    val tiles = mutableListOf<Tile>()
    var resultLayer: Float = 0f

    fun getTile(x: Int, y: Int): Tile? {
        // Uses exact float equality, so a tile at x 1.5 matches neither 1 nor 2.
        return tiles.firstOrNull { it.x == x.toFloat() && it.y == y.toFloat() }
    }

    fun getTile(x: Float, y: Float): Tile? {
        return tiles.firstOrNull { it.x == x && it.y == y }
    }

    fun makeTilesCopy(): List<Tile> {
        // Only number, x and y carry over into each new tile.
        val copy = mutableListOf<Tile>()
        tiles.forEach { tile ->
            copy.add(Tile(tile.number, tile.x, tile.y))
        }
        return copy
    }

    fun restoreTilesFromCopy(copy: List<Tile>) {
        tiles.clear()
        copy.forEach { tile ->
            tiles.add(Tile(tile.number, tile.x, tile.y))
        }
    }

    fun moveToTop(tile: Tile) {
        // Removing and then appending puts the tile after every other tile in the list.
        tiles.remove(tile)
        tiles.add(tile)
    }

    fun removeTile(tile: Tile): Boolean {
        return tiles.remove(tile)
    }

    fun getHighestNumber(): Int {
        // Returns 0 when the grid has no tiles.
        return tiles.map { it.number }.maxOrNull() ?: 0
    }

    fun getLowestNumber(): Int {
        return tiles.map { it.number }.minOrNull() ?: 0
    }

    fun anyTileIsBeingRemoved(): Boolean {
        return tiles.any { it.removed }
    }

    fun getIncreased(): List<Tile> {
        return tiles.filter { it.increased }
    }

    fun unsetIncreased() {
        tiles.forEach { it.increased = false }
    }

    fun clearTiles() {
        tiles.clear()
    }

}

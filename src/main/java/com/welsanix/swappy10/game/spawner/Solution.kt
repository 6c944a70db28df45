/*
 * Holds a swap of two grid positions and how many tiles it removes.
 */
package com.welsanix.swappy10.game.spawner

import com.welsanix.swappy10.utils.Position

data class Solution(
    val removedTiles: Int,
    val tile1Pos: Position,
    val tile2Pos: Position
)

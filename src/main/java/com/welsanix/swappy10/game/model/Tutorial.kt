/*
 * Holds the tutorial step, two tiles that must be assigned before they are read, and a finger's
 * position, size and visibility.
 */
package com.welsanix.swappy10.game.model

import com.welsanix.swappy10.game.model.grid.Tile

class Tutorial {
    var enabled = false
    var step = 0
    lateinit var tile1: Tile
    lateinit var tile2: Tile
    var fingerX = 0f
    var fingerY = 0f
    var fingerSize = 1f
    var fingerVisible = false
}

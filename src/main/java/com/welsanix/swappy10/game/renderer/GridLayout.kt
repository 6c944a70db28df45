/*
 * Stores the screen geometry of the grid and maps touch coordinates back to cells. updateLayout
 * records the cell counts but assigns fixed values whatever they are: 115-unit cells drawn 105
 * wide, with the grid origin at (10, 210).
 */
package com.welsanix.swappy10.game.renderer

class GridLayout {
  var tileSize: Float = 0f
  private var width: Int = 0
  private var height: Int = 0
  var gridX: Float = 0f
  var gridY: Float = 0f
  var gridWidth: Float = 0f
  var gridHeight: Float = 0f
  var tileDrawSize: Float = 0f
  var gridDrawX: Float = 0f
  var gridDrawY: Float = 0f
  var gridDrawWidth: Float = 0f
  var gridDrawHeight: Float = 0f

  fun updateLayout(width: Int, height: Int) {
    this.width = width
    this.height = height

    this.gridX = 10f
    this.gridY = 210f
    this.gridDrawX = 5f
    this.gridDrawY = 205f
    this.gridDrawWidth = 470f
    this.gridDrawHeight = 470f
    this.gridWidth = 460f
    this.gridHeight = 460f
    this.tileSize = 115f
    this.tileDrawSize = 105f
  }

  /**
   * width and height act as cell counts here. A 4-wide grid spans x 10 to 470, and points on the
   * edge count as inside.
   */
  fun clickedOnGrid(x: Float, y: Float): Boolean {
    return !(
           x < this.gridX
        || x > this.gridX + this.width * this.tileSize
        || y < this.gridY
        || y > this.gridY + this.height * this.tileSize)
  }

  /**
   * Truncates to a column index and clamps it to 0..width-1. For example, x = 300 gives 290 / 115
   * = 2.5, which becomes column 2.
   */
  fun getClickedCol(x: Float): Int {
    return Math.min(Math.max(((x - this.gridX) / this.tileSize).toInt(), 0), this.width - 1)
  }

  fun getClickedRow(y: Float): Int {
    return Math.min(Math.max(((y - this.gridY) / this.tileSize).toInt(), 0), this.height - 1)
  }
}

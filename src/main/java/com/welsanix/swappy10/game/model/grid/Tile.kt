package com.welsanix.swappy10.game.model.grid

import aurelienribon.tweenengine.Tween

/**
 * x and y are the tile's cell, as floats so that tweens can move it between cells; size scales
 * its drawing, 1 unless tweened.
 */
class Tile(var number: Int, var x: Float, var y: Float) {
  var size = 1f
  var selectionTween: Tween? = null
  var increased = false
  var removed = false

  constructor(number: Int, x: Int, y: Int) : this(number, x.toFloat(), y.toFloat())
}

/*
 * Holds a fixed palette of ten tile colours, parsed once from hex strings, plus a single dark
 * colour for tile numbers. getColor wraps its index modulo the palette size, so index 12 returns
 * the same colour as index 2.
 */
package com.welsanix.swappy10.game.renderer

import com.badlogic.gdx.graphics.Color

class Colors {
  companion object {
    val COLORS = 10
  }

  private val colors: Array<Color>
  private val fontColor: Color

  init {
    val colorArray = arrayOfNulls<Color>(COLORS)
    colorArray[0] = newColor("ef9a9aff")
    colorArray[1] = newColor("ce93d8ff")
    colorArray[2] = newColor("90caf9ff")
    colorArray[3] = newColor("c5e1a5ff")
    colorArray[4] = newColor("ffdc73ff")
    colorArray[5] = newColor("bbace8ff")
    colorArray[6] = newColor("dea58aff")
    colorArray[7] = newColor("8adecaff")
    colorArray[8] = newColor("8ab7deff")
    colorArray[9] = newColor("ffdd41ff")
    colors = colorArray.requireNoNulls()

    fontColor = newColor("141414")
  }

  fun getColor(color: Int): Color {
    val c = color % COLORS
    return colors[c]
  }

  /**
   * Reads only the first six hex digits as red, green and blue. Any alpha digits are ignored, and
   * alpha is always 1.
   */
  private fun newColor(hex: String): Color {
    val r = hex.substring(0, 2).toInt(16)
    val g = hex.substring(2, 4).toInt(16)
    val b = hex.substring(4, 6).toInt(16)
    return Color(r / 255f, g / 255f, b / 255f, 1f)
  }


  /**
   * The argument is ignored, so every tile gets the same font colour.
   */
  fun getFontColor(color: Int): Color {
    return fontColor
  }


}

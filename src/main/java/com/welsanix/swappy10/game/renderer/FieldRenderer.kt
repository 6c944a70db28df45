/*
 * Draws the playing field into a SpriteBatch that it shares with Renderer. The batch receives a
 * backdrop panel with an empty slot for each cell, then every tile with its number, then an
 * optional overlay, so each layer paints over the one before. All positions are read from
 * GridLayout at draw time, and Renderer begins the batch before calling render.
 */
package com.welsanix.swappy10.game.renderer

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.welsanix.swappy10.assets.AssetManager
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.shaders.Shaders
import com.welsanix.swappy10.utils.RgbUtils

/**
 * Renders game field
 */
class FieldRenderer(
  private val game: Game,
  private val batch: SpriteBatch,
  private val gridLayout: GridLayout,
  assetManager: AssetManager,
  private val shaders: Shaders
) {

  private val colors: Colors
  private val tileTexture: TextureRegion
  private val gridTexture: TextureRegion
  private val numberTextures: Array<TextureRegion>

  init {
    this.colors = Colors()
    tileTexture = assetManager.atlas.findRegion("tile")
    gridTexture = assetManager.atlas.findRegion("grid")
    // Twenty number regions are loaded by index, and a tile showing number n uses numberTextures[n
    // - 1].
    numberTextures = Array<TextureRegion>(20)  { assetManager.atlas.findRegion("number-front-$it")}
  }

  fun render() {
    renderGridBackground()
    renderTiles()
    renderResultLayer()
  }

  private fun renderTiles() {
    for (element in game.grid.tiles) {
      renderTile(element)
    }
  }

  private fun renderGridBackground() {
    batch.setColor(RgbUtils.hexColor("fceae1"))
    batch.draw(gridTexture, gridLayout.gridDrawX, gridLayout.gridDrawY, gridLayout.gridDrawWidth, gridLayout.gridDrawHeight)

    batch.setColor(RgbUtils.hexColor("f2e1da"))
    // Each slot is centred half a tile in from its cell corner. With gridX 10 and tileSize 115,
    // column 0 centres at 67.5, and its 105-wide slot starts at x 15, leaving a 10-unit gap
    // between slots.
    for (i in 0..game.grid.width - 1) {
      for (j in 0..game.grid.height - 1) {
        val tx = i + 0.5f
        val ty = j + 0.5f

        val tile = gridLayout.tileSize
        val drawX = gridLayout.gridX + tx * tile
        val drawY = gridLayout.gridY + ty * tile
        val drawSize = gridLayout.tileDrawSize

        val x = drawX - drawSize/2
        val y = drawY - drawSize/2
        batch.draw(tileTexture, x, y, drawSize, drawSize)
      }
    }
  }

  private fun renderTile(tile: Tile) {
    val xf = gridLayout.gridX + (tile.x + 0.5f) * gridLayout.tileSize
    val yf = gridLayout.gridY + (tile.y + 0.5f) * gridLayout.tileSize

    // tile.size scales the square around the cell centre, so a value below 1 shrinks the tile in
    // place rather than toward a corner.
    val size = gridLayout.tileDrawSize * tile.size
    val x = xf - size / 2
    val y = yf - size / 2

    // Tile numbers start at 1, so number - 1 picks both the colour and the glyph. The colour index
    // wraps every ten, but the glyph index does not.
    batch.setColor(colors.getColor(tile.number - 1))
    batch.draw(tileTexture, x, y, size, size)

    // The glyph is half the tile's drawn size and shares its centre, so it shrinks together with
    // the tile.
    val numSize = gridLayout.tileDrawSize * 0.5f * tile.size
    val ox = xf - numSize / 2
    val oy = yf - numSize / 2
    batch.setColor(colors.getFontColor(tile.number - 1))
    batch.draw(numberTextures[tile.number - 1], ox, oy, numSize, numSize)
  }

  private fun renderResultLayer() {
    // A zero result layer draws nothing. Otherwise the bottom edge of the full-grid overlay sits
    // at gridY + (1 - resultLayer) * height. At 0.25 with a 460-unit grid, it starts 345 units up
    // and covers the top quarter of the grid.
    if (game.grid.resultLayer == 0f) return
    val x = gridLayout.gridX
    val y = gridLayout.gridY
    val width = gridLayout.tileSize * game.grid.width
    val height = gridLayout.tileSize * game.grid.height

    val yy = y + (1 - game.grid.resultLayer) * height
    batch.setColor(RgbUtils.hexColor("E2D4D0", 0.85f))
    batch.draw(gridTexture, x, yy, width, height)
  }

  /**
   * Does nothing; every draw call reads gridLayout directly, so there is nothing to recompute
   * here.
   */
  fun updateLayout() {

  }

}

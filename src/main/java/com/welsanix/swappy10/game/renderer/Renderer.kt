/*
 * Draws a full frame in a fixed 480 by 800 space. A single SpriteBatch, created here and released
 * only by dispose, is begun with the camera's combined matrix. It then receives the background,
 * the field from FieldRenderer, the score panels, and the tutorial finger and message, in that
 * order, so each later item paints over the earlier ones. Text is drawn through shaders.dffShader,
 * with font smoothing refreshed after every scale change and the shader reset afterwards so that
 * sprites drawn later are unaffected. updateLayout copies the grid origin, so it belongs after
 * GridLayout.updateLayout.
 */
package com.welsanix.swappy10.game.renderer

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Matrix3
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.utils.Align
import com.welsanix.swappy10.assets.AssetManager
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.shaders.Shaders
import com.welsanix.swappy10.utils.RgbUtils

class Renderer(private val game: Game,
               private val camera: Camera,
               private val gridLayout: GridLayout,
               assetManager: AssetManager,
               private val shaders: Shaders
) {

  private var gridX: Float = 0f
  private var gridY: Float = 0f
  private var xOffset: Float = 0f

  private val localTransform = Matrix3()
  private val batchTransform = Matrix4()
  private val oldBatchTransform = Matrix4()


  private val batch: SpriteBatch
  private val backgroundTexture: TextureRegion
  private val panel: TextureRegion
  private val fingerTexture: TextureRegion
  private val scoreTexture: TextureRegion
  private val font: BitmapFont


  private val fieldRenderer: FieldRenderer

  init {
    this.batch = SpriteBatch()
    this.panel = assetManager.atlas.findRegion("panel")
    this.backgroundTexture = assetManager.atlas.findRegion("white")
    this.fingerTexture = assetManager.atlas.findRegion("tutorial-finger")
    this.scoreTexture = assetManager.atlas.findRegion("score")
    this.font = assetManager.uiSkin.getFont("medium-dff")

    this.fieldRenderer = FieldRenderer(game, batch, gridLayout, assetManager, shaders)
  }

  fun updateLayout() {
    this.gridX = gridLayout.gridX
    this.gridY = gridLayout.gridY

    fieldRenderer.updateLayout()
  }

  fun render() {
    // Set on every frame, before begin(), so that camera changes take effect in the same frame.
    batch.projectionMatrix = camera.combined

    batch.begin()

    renderBackground()
    fieldRenderer.render()
    renderScore()
    renderTutorialFinger()
    renderTutorialMessage()

    batch.end()
  }

  private fun renderBackground() {
    batch.setColor(RgbUtils.hexColor("fffbf9ff"))
    // Tints the white region to cover the whole 480 by 800 area, hiding whatever was drawn before.
    batch.draw(backgroundTexture, 0f, 0f, 480f, 800f)
  }

  fun setXOffset(offset: Float) {
    xOffset = offset
  }

  fun dispose() {
    batch.dispose()
  }

  private fun renderTutorialFinger() {
    if (!game.tutorial.enabled || !game.tutorial.fingerVisible)  return
    // The finger is anchored at the centre of the tutorial cell. Its width is half a tile times
    // fingerSize, and its height keeps the texture's aspect ratio.
    val xf = gridLayout.gridX + (game.tutorial.fingerX + 0.5f) * gridLayout.tileSize
    val yf = gridLayout.gridY + (game.tutorial.fingerY + 0.5f) * gridLayout.tileSize

    val width = gridLayout.tileSize * 0.5f * game.tutorial.fingerSize
    val height = width * (fingerTexture.regionHeight.toFloat() / fingerTexture.regionWidth)
    // With fingerSize 1 the width is 57.5, so the image starts 11.5 units left of the centre, and
    // its vertical span ends 0.2 of its own height short of the centre.
    val x = xf - width * 0.2f
    val y = yf - height * 1.2f

    batch.setColor(1f, 1f, 1f, 0.8f)
    batch.draw(fingerTexture,
            x, y,
            width, height)
    // Restores an opaque white tint so that later draws in this batch are not faded.
    batch.setColor(1f, 1f, 1f, 1f)
  }

  private fun renderTutorialMessage() {
    if (!game.tutorial.enabled) return

    var tutorialPage = ""
    // Any step outside 1 to 3 leaves the text empty, so no message is drawn.
    when (game.tutorial.step) {
      1 -> tutorialPage = "Click one tile, then click\nsecond one."
      2 -> tutorialPage = "You need to make line of at least 3 tiles.\nAlways match as many as possible."
      3 -> tutorialPage = "Try to make combos."
    }

    font.setColor(0f, 0f, 0f, 1f)
    batch.setShader(shaders.dffShader)
    font.data.setScale(0.6f)
    shaders.updateFontSmoothing(font.data)
    // Text wraps within the full 480 width, centred, starting from y 770.
    font.draw(batch, tutorialPage, 0f, 770f, 480f, Align.center, true)
    batch.setShader(null)
  }

  private fun renderScore() {
    // Score panels are skipped while the tutorial runs, leaving the top area to the tutorial
    // message.
    if (game.tutorial.enabled) {
      return
    }

    // Three 140-wide panels with 20-unit gaps, at x 10, 170 and 330.
    batch.setColor(RgbUtils.hexColor("fceae1"))
    batch.draw(scoreTexture, 10f, 694f, 140f, 96f)
    batch.draw(scoreTexture, 170f, 694f, 140f, 96f)
    batch.draw(scoreTexture, 330f, 694f, 140f, 96f)

    font.setColor(0f, 0f, 0f, 1f)
    batch.setShader(shaders.dffShader)
    // Labels use a small scale, and values below them use 1.3. The smoothing is updated after each
    // scale change to match the new glyph size.
    font.data.setScale(0.8f)
    shaders.updateFontSmoothing(font.data)
    font.setColor(RgbUtils.hexColor("9a887e"))
    font.draw(batch, "SCORE", 10f, 780f, 140f, Align.center, true)
    font.draw(batch, "HI-SCORE", 170f, 780f, 140f, Align.center, true)
    font.draw(batch, "HI-NUM", 330f, 780f, 140f, Align.center, true)
    batch.setShader(null)

    batch.setShader(shaders.dffShader)
    font.data.setScale(1.3f)
    shaders.updateFontSmoothing(font.data)
    font.setColor(RgbUtils.hexColor("694837"))
    // Values fill the same three columns as the labels, 40 units lower.
    font.draw(batch, game.score.toString(), 10f, 740f, 140f, Align.center, true)
    font.draw(batch, game.bestScore.toString(), 170f, 740f, 140f, Align.center, true)
    font.draw(batch, game.bestNumber.toString(), 330f, 740f, 140f, Align.center, true)
    batch.setShader(null)
  }
}

/*
 * Draws a 480-wide, 90%-opaque band of the skin's "white" region centred on y 400, with a height
 * that scales with size. It starts hidden, show and hide only toggle visibility, and size is only
 * read here, so callers must set it.
 */
package com.welsanix.swappy10.game.actor

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.welsanix.swappy10.game.GameState
import com.welsanix.swappy10.shaders.Shaders
import com.welsanix.swappy10.utils.RgbUtils

class InterstitialPanel(gameState: GameState, shaders: Shaders) : Actor() {

    private val white : TextureRegion
    var size = 0f

    init {
        white = gameState.assetManager.uiSkin.getRegion("white")
        isVisible = false
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.color = RgbUtils.hexColor("fffbf9ff", 0.9f)
        // For example, size 0.5 gives height 400, drawn from y 200 to y 600 starting at the
        // actor's x; size 0 draws nothing.
        val height = 800f * size
        batch.draw(white, x, 400 - height / 2, 480f, height)
        super.draw(batch, parentAlpha)
    }

    fun hide() { isVisible = false }

    fun show() { isVisible = true }
}

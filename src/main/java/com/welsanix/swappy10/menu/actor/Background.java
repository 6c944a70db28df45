/*
 * Draws one actor covering the page by stretching the skin's white region, tinted with a fixed
 * colour.
 */
package com.welsanix.swappy10.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welsanix.swappy10.assets.AssetManager;
import com.welsanix.swappy10.utils.RgbUtils;

/**
 * Fills the whole 480x800 page with the game's background colour.
 */
public class Background extends Actor {
    private final TextureRegion white;

    public Background(AssetManager assetManager) {
        white = assetManager.getUiSkin().getRegion("white");
        setBounds(0, 0, 480, 800);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The white region takes the batch colour, so the tint becomes the fill. The hex string is
        // parsed again on each draw.
        batch.setColor(RgbUtils.hexColor("fffbf9"));
        batch.draw(white, getX(), getY(), getWidth(), getHeight());
        // Resetting to white keeps later actors in the same batch from being tinted.
        batch.setColor(1, 1, 1, 1);
    }
}

package com.welsanix.swappy10.shaders;

import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Shaders {
    // The shader's edge is 0.25 / (SMOOTHING * scale) wide around alpha 0.5, so larger text gets
    // sharper edges.
    private static final float SMOOTHING = 0.5f;
    private final ShaderProgram dffShader = DistanceFieldFont.createDistanceFieldShader();

    public ShaderProgram getDffShader() {
        return dffShader;
    }

    /**
     * The shader must be the batch's current one, and the text drawn before must be flushed.
     */
    public void updateFontSmoothing(BitmapFontData fontData) {
        dffShader.setUniformf("u_smoothing", SMOOTHING * fontData.scaleX);
    }
}

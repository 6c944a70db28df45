package com.welsanix.swappy10.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welsanix.swappy10.shaders.Shaders;

/**
 * A label drawn through the distance field font shader.
 */
public class DffLabel extends Label {
    private final Shaders shaders;

    public DffLabel(CharSequence text, LabelStyle style, Shaders shaders) {
        super(text, style);
        this.shaders = shaders;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaders.getDffShader());
        // The smoothing follows this label's scale; the shared font's own scale is put back.
        BitmapFontData data = getStyle().font.getData();
        float scaleX = data.scaleX;
        float scaleY = data.scaleY;
        data.setScale(getFontScaleX(), getFontScaleY());
        shaders.updateFontSmoothing(data);
        data.setScale(scaleX, scaleY);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}

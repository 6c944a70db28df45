/*
 * A button holding a single image that fills it.
 */
package com.welsanix.swappy10.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A button showing one image.
 */
public class IconButton extends Button {

    public IconButton(Skin skin) {
        super(skin);
    }

    public IconButton(Image image, Skin skin) {
        this(skin);
        setImage(image);
    }

    public void setImage(Image image) {
        // The old image is cleared first, so setting another one replaces it rather than adding a
        // second.
        clearChildren();
        add(image).expand().fill();
    }
}

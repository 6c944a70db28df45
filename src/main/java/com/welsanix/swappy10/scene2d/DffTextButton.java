/*
 * Builds a button whose only child is a centred DffLabel, made from the button style's font and
 * colour and filling the button.
 */
package com.welsanix.swappy10.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.welsanix.swappy10.shaders.Shaders;

/**
 * A button with a DffLabel on it.
 */
public class DffTextButton extends Button {
    private final DffLabel label;

    public DffTextButton(String text, DffTextButtonStyle style, Shaders shaders) {
        super(style);
        label = new DffLabel(text, new LabelStyle(style.font, style.fontColor), shaders);
        label.setAlignment(Align.center);
        add(label).expand().fill();
        // Gives the button its preferred size at once, before any parent lays it out.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setText(String text) {
        label.setText(text);
    }

    /**
     * Adds the label's font and colour to the usual button drawables, so a skin can define all
     * three together.
     */
    public static class DffTextButtonStyle extends ButtonStyle {
        public BitmapFont font;
        public Color fontColor;
    }
}

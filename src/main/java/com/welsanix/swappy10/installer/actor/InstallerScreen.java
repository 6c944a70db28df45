/*
 * Builds the upper part of the promo screen: one large, centred label naming the game. It fills a
 * 480x420 area from y 380 up to the top of the 800-high page.
 */
package com.welsanix.swappy10.installer.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.welsanix.swappy10.assets.AssetManager;
import com.welsanix.swappy10.installer.Installer;
import com.welsanix.swappy10.scene2d.DffLabel;
import com.welsanix.swappy10.shaders.Shaders;

/**
 * Names the promoted game above the installer's buttons.
 */
public class InstallerScreen extends Group {

    public InstallerScreen(Installer.Game game, AssetManager assetManager, Shaders shaders) {
        setBounds(0, 380, 480, 420);
        // Any game other than LinkyDots is named Fill Grid.
        String name = game == Installer.Game.LinkyDots ? "Linky Dots" : "Fill Grid";
        DffLabel label = new DffLabel("Try " + name + " !",
                assetManager.getUiSkin().get("medium-black", Label.LabelStyle.class), shaders);
        // Twice the style's font size; DffLabel passes this scale on to the font smoothing.
        label.setFontScale(2f);
        label.setAlignment(Align.center);
        label.setBounds(0, 0, 480, 420);
        addActor(label);
    }
}

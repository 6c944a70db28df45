/*
 * Shows a centred tutorial hint in the "medium" skin style across a 480-by-100 band at y 230.
 */
package com.welsanix.swappy10.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.welsanix.swappy10.game.GameState;

public class TutorialLabel extends Label {
    public TutorialLabel(GameState gameState) {
        super("", gameState.getAssetManager().getUiSkin(), "medium");

        setBounds(0, 230, 480, 100);
        setAlignment(Align.center, Align.center);
    }

    public void setLevel(int level) {
        // Only level 1 gets the one-piece hint; any other number, including 0, gets the two-piece
        // text.
        if(level == 1) {
            setText("Move piece to\nequation.");
        } else {
            setText("Move both pieces to\nproper places.");
        }
    }
}

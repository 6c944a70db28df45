/*
 * Draws the 70-pixel bar at the top of the 480-wide screen, with a back button at the left and a
 * level label beside it. A click on the back button is ignored while the game state is changing.
 * Otherwise it requests the select sound and opens a native yes/no box. Choosing Yes posts
 * quitGame() to the application's runnable queue instead of calling it from the dialog callback.
 */
package com.welsanix.swappy10.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.swappy10.game.GameState;
import com.welsanix.swappy10.progress.ProgressManager;
import com.welsanix.swappy10.scene2d.DffLabel;
import com.welsanix.swappy10.scene2d.IconButton;
import com.welsanix.swappy10.shaders.Shaders;

public class TopPanel extends Group {
    private final GameState gameState;
    private final ProgressManager progressManager;
    private final ClickListener clickListener;
    private final IconButton backButton;
    private final DffLabel levelLabel;
    private final Image finishedImage;

    public TopPanel(GameState gameState, ProgressManager progressManager, Shaders shaders) {
        this.gameState = gameState;
        this.progressManager = progressManager;
        clickListener = createClickListener();

        setBounds(0, 730, 480, 70);

        Skin skin = gameState.getAssetManager().getUiSkin();
        backButton = new IconButton(new Image(skin.getRegion("icon-back")), skin);
        levelLabel = new DffLabel("", skin.get("medium", Label.LabelStyle.class), shaders);
        finishedImage = new Image(skin.getRegion("icon-finished"));

        setupActor();
    }

    private void setupActor() {
        backButton.setBounds(0, 0, 80, 80);
        addActor(backButton);

        // The label starts at x 80, right where the 80-wide button ends.
        levelLabel.setBounds(80, 0, 150, 80);
        addActor(levelLabel);

        backButton.addListener(clickListener);

        // Left-aligned text, centred vertically within the 80-pixel height.
        levelLabel.setAlignment(Align.center | Align.left);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the tint after the children draw, so actors drawn later start from opaque white.
        batch.setColor(1, 1, 1, 1);
    }

    public void setLevel(int levelNumber) {
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                // Clicks during a state change are dropped, so the quit dialog cannot open
                // mid-transition.
                if(gameState.isChangingState()) return;

                if(actor == backButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    handleQuitButton();
                }
            }
        };
    }

    private void handleQuitButton() {
        gameState.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new com.welsanix.nebengine.nativeui.ClickListener() {
            @Override
            public void onClick() {
                // Deferring through postRunnable keeps quitGame() out of the native dialog's
                // callback and runs it from the application's queue.
                gameState.getApplication().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        gameState.quitGame();
                    }
                });
            }
        }, null, null);
    }
}

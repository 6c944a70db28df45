/*
 * Shows an end-of-round overlay, 480 by 480 at y 224, with a title, two hint lines and one button
 * laid out top-down in a table. gameOver() and win() rewrite the texts, set canContinue and slide
 * the table in from the right. The button's click then calls either _continue() or restart() on
 * the game state, depending on that flag. hide() only clears visibility, so the table keeps its
 * last position until the next show() resets it.
 */
package com.welsanix.swappy10.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.swappy10.game.GameState;
import com.welsanix.swappy10.scene2d.DffLabel;
import com.welsanix.swappy10.scene2d.DffTextButton;
import com.welsanix.swappy10.shaders.Shaders;

public class ResultPanel extends Group {
    private final GameState gameState;
    private final Table table;
    private final ClickListener clickListener;
    private final DffLabel mainLabel;
    private final DffLabel desc1Label;
    private final DffLabel desc2Label;
    private final DffTextButton restartButton;
    /**
     * Set by gameOver() and win(); it decides what the button click does.
     */
    private boolean canContinue;

    public ResultPanel(GameState gameState, Shaders shaders) {
        this.gameState = gameState;
        table = new Table();
        clickListener = createClickListener();

        // Bounds must be set before setupActor(), which sizes the table from getWidth() and
        // getHeight().
        setBounds(0, 224, 480, 480);

        Skin skin = gameState.getAssetManager().getUiSkin();
        mainLabel = new DffLabel("Game Over", skin.get("medium-black", Label.LabelStyle.class), shaders);
        desc1Label = new DffLabel("You need to have space for\nat least 3 new tiles!", skin.get("medium-black", Label.LabelStyle.class), shaders);
        desc2Label = new DffLabel("Always try to match more\nthan 3 tiles at once!", skin.get("medium-black", Label.LabelStyle.class), shaders);
        restartButton = new DffTextButton("Restart", skin.get("default", DffTextButton.DffTextButtonStyle.class), shaders);

        setupActor();
    }

    private void setupActor() {
        mainLabel.setFontScale(2f);

        mainLabel.setAlignment(Align.center, Align.center);
        desc1Label.setAlignment(Align.center, Align.center);
        desc2Label.setAlignment(Align.center, Align.center);

        // Rows stack from the top because of top(), and each cell is 480 wide like the panel, so
        // the labels centre across the full width.
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top();
        table.add(mainLabel).height(60).width(480).padRight(0).padBottom(15).padTop(40);
        table.row();
        table.add(desc1Label).height(60).width(480).padRight(0).padBottom(15).padTop(50);
        table.row();
        table.add(desc2Label).height(60).width(480).padRight(0).padBottom(15).padTop(50);
        table.row();
        table.add(restartButton).height(60).width(200).padRight(0).padBottom(5).padTop(30);
        table.row();

        restartButton.addListener(clickListener);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white so a colour left by an earlier actor does not tint
        // these children.
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                // The listener is added only to restartButton here, so this check just confirms
                // the source.
                if (actor == restartButton) {
                    if(canContinue) {
                        gameState._continue();
                    } else {
                        gameState.restart();
                    }
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    private void show() {
        // Starts the table one panel width to the right, then moves it by -480 over 0.5 seconds so
        // it ends at x 0; setting X first makes every show start from the same place.
        table.setX(480);
        table.addAction(Actions.moveBy(-480, 0, 0.5f));
        setVisible(true);
    }

    public void gameOver() {
        // False, so the button restarts; the button text is reset because win() may have left it
        // reading Continue.
        canContinue = false;
        restartButton.setText("Restart");
        show();
        mainLabel.setText("Game Over");
        desc1Label.setText("You need to have space for\nat least 3 new tiles!");
        desc2Label.setText("Always try to match more\nthan 3 tiles at once!");
    }

    public void win(boolean canContinue) {
        this.canContinue = canContinue;

        mainLabel.setText("You Win !");
        desc1Label.setText("Congratulations!");
        if(canContinue) {
            desc2Label.setText("You can continue if you want!\nCan you reach 15?");
            restartButton.setText("Continue");
        } else {
            // Cleared so a hint from an earlier win that allowed continuing is not left showing.
            desc2Label.setText("");
            restartButton.setText("Restart");
        }

        show();
    }
}

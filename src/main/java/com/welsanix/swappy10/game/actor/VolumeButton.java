/*
 * Icon button that flips the sounds player's mute flag on each click and swaps its icon to match.
 * The icon is read from the player's flag at construction and after each click, rather than
 * tracked locally.
 */
package com.welsanix.swappy10.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.swappy10.application.Application;
import com.welsanix.swappy10.scene2d.IconButton;

public class VolumeButton extends IconButton {
    private final Application application;
    private final Image volumeOnImage;
    private final Image volumeMutedImage;

    public VolumeButton(Skin skin, Application application) {
        super(skin);
        // Adding the listener before application is assigned works because the field is read only
        // on a click, after construction.
        addListener(createClickListener());

        this.application = application;
        volumeOnImage = new Image(skin.getRegion("icon-volume-on"));
        volumeMutedImage = new Image(skin.getRegion("icon-volume-muted"));

        updateImage();
    }

    private void updateImage() {
        if(application.getSoundsPlayer().isVolumeMuted()) {
            setImage(volumeMutedImage);
        } else {
            setImage(volumeOnImage);
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.getSoundsPlayer().toggleVolumeMuted();
                // Runs after the toggle so the icon reflects the new state.
                updateImage();
            }
        };
    }
}

/*
 * Registers accessors letting the tween engine read and write Grid, Tutorial and Tile values, so
 * it should run before tweens on those classes start.
 */
package com.welsanix.swappy10.tween;

import aurelienribon.tweenengine.Tween;

import com.welsanix.swappy10.game.model.Tutorial;
import com.welsanix.swappy10.game.model.grid.Grid;
import com.welsanix.swappy10.game.model.grid.Tile;

public class TweenRegisterer {

    /**
     * Registration is static and global to Tween.
     */
    public static void registerAccessors(){
        Tween.registerAccessor(Grid.class, new GridAccessor());
        Tween.registerAccessor(Tutorial.class, new TutorialAccessor());
        Tween.registerAccessor(Tile.class, new TileAccessor());
    }
}

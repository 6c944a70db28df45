/*
 * Lets the tween engine animate a Tile's size, either alone under SIZE or with its position under
 * SIZE_XY. The values sit in the array as size, x, y.
 */
package com.welsanix.swappy10.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.welsanix.swappy10.game.model.grid.Tile;

public class TileAccessor implements TweenAccessor<Tile> {
    public static final int SIZE = 1;
    /**
     * Size, x and y together.
     */
    public static final int SIZE_XY = 2;

    @Override
    public int getValues(Tile target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getSize();
        // SIZE stops after the size, so the engine is told there is one value. Otherwise x and y
        // follow at indexes 1 and 2, and three values are reported.
        if (tweenType == SIZE) {
            return 1;
        }
        returnValues[1] = target.getX();
        returnValues[2] = target.getY();
        return 3;
    }

    @Override
    public void setValues(Tile target, int tweenType, float[] newValues) {
        target.setSize(newValues[0]);
        if (tweenType == SIZE_XY) {
            target.setX(newValues[1]);
            target.setY(newValues[2]);
        }
    }
}

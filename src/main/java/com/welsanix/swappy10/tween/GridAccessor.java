/*
 * Lets the Universal Tween Engine animate a Grid's result layer as a single float. The tween type
 * is ignored, so every type reads and writes that one value.
 */
package com.welsanix.swappy10.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.welsanix.swappy10.game.model.grid.Grid;

public class GridAccessor implements TweenAccessor<Grid> {
    public static final int RESULT_LAYER = 1;

    @Override
    public int getValues(Grid target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getResultLayer();
        return 1;
    }

    @Override
    public void setValues(Grid target, int tweenType, float[] newValues) {
        target.setResultLayer(newValues[0]);
    }
}

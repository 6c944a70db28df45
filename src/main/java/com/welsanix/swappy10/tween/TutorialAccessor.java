/*
 * Lets the tween engine animate the tutorial's finger. FINGER_XY moves its x and y as two values,
 * and every other type moves its size as one value.
 */
package com.welsanix.swappy10.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.welsanix.swappy10.game.model.Tutorial;

public class TutorialAccessor implements TweenAccessor<Tutorial> {
    public static final int FINGER_XY = 1;
    public static final int FINGER_SIZE = 2;

    @Override
    public int getValues(Tutorial target, int tweenType, float[] returnValues) {
        // The returned count must match the slots written: 2 for the position and 1 for the size.
        // The engine takes it as the number of values to tween.
        if (tweenType == FINGER_XY) {
            returnValues[0] = target.getFingerX();
            returnValues[1] = target.getFingerY();
            return 2;
        }
        returnValues[0] = target.getFingerSize();
        return 1;
    }

    @Override
    public void setValues(Tutorial target, int tweenType, float[] newValues) {
        if (tweenType == FINGER_XY) {
            target.setFingerX(newValues[0]);
            target.setFingerY(newValues[1]);
        } else {
            target.setFingerSize(newValues[0]);
        }
    }
}

package com.welsanix.nebengine.controller;

/**
 * Runs step once per whole fixed step of the time handed to update.
 */
public abstract class FixedDeltaController {
    public static final float STEP = 1 / 60f;

    /**
     * When set, the time left over after the whole steps carries into the next update instead of
     * being dropped.
     */
    protected boolean bugFixed;
    private float accumulator;

    public void update(float delta) {
        accumulator += delta;
        while (accumulator >= STEP) {
            step(STEP);
            accumulator -= STEP;
        }
        if (!bugFixed) {
            accumulator = 0;
        }
    }

    protected abstract void step(float delta);
}

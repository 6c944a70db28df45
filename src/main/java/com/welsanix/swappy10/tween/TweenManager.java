/*
 * Wraps one aurelienribon tween manager: tweens and timelines started here are added to it,
 * advance only when update is called with elapsed time, and can be removed by target, by target
 * and type, or all at once.
 */
package com.welsanix.swappy10.tween;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

/**
 * A wrapper for the aurelienribon tween library
 */
public class TweenManager {
    private aurelienribon.tweenengine.TweenManager manager = new aurelienribon.tweenengine.TweenManager();

    public void start(Tween tween) {
        tween.start(manager);
    }

    public void start(Timeline timeline) {
        timeline.start(manager);
    }

    public void killTarget(Object target) {
        manager.killTarget(target);
    }

    public void killTarget(Object target, int tweenType) {
        manager.killTarget(target, tweenType);
    }

    public void killAll() {
        manager.killAll();
    }

    /**
     * Nothing moves unless this is called each frame.
     */
    public void update(float delta) {
        manager.update(delta);
    }
}

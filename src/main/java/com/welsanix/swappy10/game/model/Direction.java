/*
 * Four movement directions, declared clockwise from UP, so their ordinals run 0 to 3.
 */
package com.welsanix.swappy10.game.model;

public enum Direction {
    UP,RIGHT,DOWN,LEFT
}

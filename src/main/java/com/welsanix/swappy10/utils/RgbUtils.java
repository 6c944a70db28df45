/*
 * Builds libGDX Colors from hex strings. The second form replaces the parsed alpha with the one
 * given.
 */
package com.welsanix.swappy10.utils;

import com.badlogic.gdx.graphics.Color;

public class RgbUtils {

    /**
     * "rrggbb" or "rrggbbaa".
     */
    public static Color hexColor(String hex) {
        return Color.valueOf(hex);
    }

    public static Color hexColor(String hex, float alpha) {
        Color color = Color.valueOf(hex);
        color.a = alpha;
        return color;
    }
}

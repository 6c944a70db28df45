/*
 * Callback that runs when a native dialog button is chosen.
 */
package com.welsanix.nebengine.nativeui;

public interface ClickListener {
    void onClick();
}

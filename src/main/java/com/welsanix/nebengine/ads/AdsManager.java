package com.welsanix.nebengine.ads;

/**
 * The banner ad.
 */
public interface AdsManager {
    void show();

    void hide();
}

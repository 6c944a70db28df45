/*
 * Stand-in for the ad network, which isn't rebuilt here: preparing loads one interstitial,
 * showing uses it up and shows nothing; the banner is never shown.
 */
package com.welsanix.swappy10.stubs;

import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.InterstitialDisplayer;

public class LocalAdNetwork implements AdsManager, InterstitialDisplayer {
    private boolean interstitialLoaded;

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void prepareInterstitial() {
        interstitialLoaded = true;
    }

    @Override
    public boolean canShowInterstitial() {
        return interstitialLoaded;
    }

    @Override
    public boolean showInterstitial() {
        interstitialLoaded = false;
        return false;
    }
}

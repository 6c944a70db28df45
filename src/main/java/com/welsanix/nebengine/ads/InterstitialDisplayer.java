package com.welsanix.nebengine.ads;

public interface InterstitialDisplayer {
    void prepareInterstitial();

    boolean canShowInterstitial();

    /**
     * Returns false when nothing was shown.
     */
    boolean showInterstitial();
}

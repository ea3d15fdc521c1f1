/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): interstitial callbacks.
 */
package com.telnenor.listener;

public interface MMUInterstitialListener {
    void onShowInterstitialScreen();

    boolean onInterstitialStaleDated();

    void onInterstitialCloseAd(boolean isAutomaticClosing);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd();

    void onInitFinish();

    void onInterstitialReadyed();

    void onInterstitialFailed();
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): welcome (splash) ad callbacks.
 */
package com.telnenor.listener;

import com.telnenor.config.MMUAdInfo;

public interface MMUWelcomeListener {
    void onWelcomeClickAd();

    void onWelcomeRealClickAd();

    void onWelcomeError(String errorMessage);

    void onWelcomeSucceed();

    void onWelcomeClose();

    void onRequestAdSuccess(MMUAdInfo adInfo);
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the base of interstitial adapters.
 */
package com.telnenor.adapters;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

public abstract class MMUInterstitalAdapter extends MMUAdapter {

    public MMUInterstitalAdapter(MMUConfigInterface configInterface, SDKEntity.Ration ration) {
        super(configInterface, ration);
    }

    protected void startFullTimer() {
        startTimer();
    }

    /** Reports a preload as ready or failed, and stops the timer. */
    protected void sendInterstitialRequestResult(boolean ready, String message) {
        stopTimer();
        if (mmuBaseCoreListener != null) {
            mmuBaseCoreListener.onInterstitialResult(this, ready, message);
        }
    }

    protected void sendInterstitialRequestSuccess() {
        sendInterstitialRequestResult(true, null);
    }

    protected void sendInterstitialShowSucceed() {
        if (mmuBaseCoreListener != null) {
            mmuBaseCoreListener.onInterstitialShow(this);
        }
    }

    protected void sendInterstitialCloseed(boolean automatic) {
        if (mmuBaseCoreListener != null) {
            mmuBaseCoreListener.onInterstitialClose(this, automatic);
        }
    }

    protected void sendInterstitialClickCount() {
        if (mmuBaseCoreListener != null) {
            mmuBaseCoreListener.onClick(getRation());
        }
    }

    public void showInterstitialAd() {
    }

    public abstract void sendAdapterCancel();
}

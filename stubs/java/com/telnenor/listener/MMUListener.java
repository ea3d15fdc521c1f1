/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): banner callbacks.
 */
package com.telnenor.listener;

import android.view.ViewGroup;

public interface MMUListener {
    void onRequestAd();

    void onReceiveAd(ViewGroup adView);

    void onInitFinish();

    void onFailedReceiveAd();

    boolean onCloseAd();

    void onClickAd();
}

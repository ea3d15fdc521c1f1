/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): where adapters report to the aggregator.
 */
package com.telnenor.listener;

import android.view.View;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.taobao.newxp.network.SDKEntity;

public interface MMUCoreListener {
    void onBannerResult(MMUBannerAdapter adapter, boolean success, View adView, String message);

    void onInterstitialResult(MMUInterstitalAdapter adapter, boolean ready, String message);

    void onInterstitialShow(MMUInterstitalAdapter adapter);

    void onInterstitialClose(MMUInterstitalAdapter adapter, boolean automatic);

    void onClick(SDKEntity.Ration ration);
}

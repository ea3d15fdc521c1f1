/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): what an adapter asks of the aggregator
 * that created it (com.telnenor.mobile.sdk.MMUAdapterCenter).
 */
package com.telnenor.config;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnenor.listener.MMUCoreListener;

public interface MMUConfigInterface {
    Activity getActivity();

    MMUSize getAdSize();

    MMUCoreListener getCoreListener();

    void addMogoView(View adView, RelativeLayout.LayoutParams params);
}

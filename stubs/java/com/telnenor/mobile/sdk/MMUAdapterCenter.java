/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the aggregator's
 * side of one ad slot. It creates the network adapter that a ration names, as
 * com.telnenor.adapters.sdk.<type>Adapter or <type>InterstitialAdapter, hands itself to it as the
 * MMUConfigInterface, puts banner views in the slot's container, and keeps a log of what the
 * adapters report.
 */
package com.telnenor.mobile.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUAdapter;
import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.listener.MMUCoreListener;
import com.taobao.newxp.network.SDKEntity;

import java.util.ArrayList;
import java.util.List;

public class MMUAdapterCenter implements MMUConfigInterface, MMUCoreListener {
    private final Activity activity;
    private final ViewGroup container;
    private final MMUSize size;
    /** What the adapters reported, oldest first, as "success Domob", "failure SmartMAD: ...". */
    public final List<String> events = new ArrayList<>();

    public MMUAdapterCenter(Activity activity, ViewGroup container, MMUSize size) {
        this.activity = activity;
        this.container = container;
        this.size = size;
    }

    public MMUAdapter createAdapter(SDKEntity.Ration ration, boolean interstitial) throws ReflectiveOperationException {
        String name = "com.telnenor.adapters.sdk." + ration.type + (interstitial ? "InterstitialAdapter" : "Adapter");
        return (MMUAdapter) Class.forName(name)
                .getConstructor(MMUConfigInterface.class, SDKEntity.Ration.class)
                .newInstance(this, ration);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public MMUSize getAdSize() {
        return size;
    }

    @Override
    public MMUCoreListener getCoreListener() {
        return this;
    }

    @Override
    public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
        container.addView(adView, params);
    }

    @Override
    public void onBannerResult(MMUBannerAdapter adapter, boolean success, View adView, String message) {
        log(success ? "success" : "failure", adapter.getRation(), message);
        if (success && adView != null) {
            if (adView.getParent() == null) {
                container.addView(adView);
            }
            final SDKEntity.Ration clicked = adapter.click();
            if (clicked != null) {
                adView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MMUAdapterCenter.this.onClick(clicked);
                    }
                });
            }
        }
    }

    @Override
    public void onInterstitialResult(MMUInterstitalAdapter adapter, boolean ready, String message) {
        log(ready ? "ready" : "failure", adapter.getRation(), message);
    }

    @Override
    public void onInterstitialShow(MMUInterstitalAdapter adapter) {
        log("show", adapter.getRation(), null);
    }

    @Override
    public void onInterstitialClose(MMUInterstitalAdapter adapter, boolean automatic) {
        log("close", adapter.getRation(), null);
    }

    @Override
    public void onClick(SDKEntity.Ration ration) {
        log("click", ration, null);
    }

    private void log(String event, SDKEntity.Ration ration, String message) {
        events.add(event + " " + ration.type + (message == null ? "" : ": " + message));
    }
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): an interstitial slot.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;

import com.telnenor.listener.MMUInterstitialListener;

public class InsertProperties extends MmuProperties {
    private final Activity activity;
    private MMUInterstitialListener listener;
    private InsertController<Dialog> controller;

    public InsertProperties(Activity activity, String slotId) {
        this.activity = activity;
    }

    public void setShowMask(boolean showMask) {
    }

    public void setCanThrough(boolean canThrough) {
    }

    public void setManualRefresh(boolean manualRefresh) {
    }

    public void setMMUInterstitialListener(MMUInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void attach() {
        controller = new InsertController<>(activity, listener);
        listener.onInitFinish();
    }

    public InsertController<Dialog> getController() {
        return controller;
    }
}

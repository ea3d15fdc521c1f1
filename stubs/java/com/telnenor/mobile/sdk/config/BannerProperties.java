/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): a banner slot in a container.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.telnenor.listener.MMUListener;

public class BannerProperties extends MmuProperties {
    private final ViewGroup container;
    private MMUListener listener;
    private BannerController<ViewGroup> controller;

    public BannerProperties(Activity activity, String slotId, ViewGroup container) {
        this.container = container;
    }

    public void setStretch(boolean stretch) {
    }

    public void setManualRefresh(boolean manualRefresh) {
    }

    public void setMMUListener(MMUListener listener) {
        this.listener = listener;
    }

    @Override
    public void attach() {
        controller = new BannerController<>(container, listener);
        listener.onInitFinish();
    }

    public BannerController<ViewGroup> getController() {
        return controller;
    }
}

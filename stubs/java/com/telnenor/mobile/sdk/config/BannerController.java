/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): a banner slot's controller, which
 * shows or hides the slot's container; shown, it holds a plain ad block.
 */
package com.telnenor.mobile.sdk.config;

import android.view.View;
import android.view.ViewGroup;

import com.telnenor.listener.MMUListener;

import standin.AdScreens;

public class BannerController<T extends ViewGroup> {
    private final T container;
    private final MMUListener listener;

    BannerController(T container, MMUListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
        if (container.getChildCount() == 0) {
            listener.onRequestAd();
            container.addView(AdScreens.label(container.getContext(), "横幅广告", new Runnable() {
                public void run() {
                    listener.onClickAd();
                }
            }));
            listener.onReceiveAd(container);
        }
    }

    public void close() {
        container.setVisibility(View.GONE);
    }

    public void onBackPressed() {
    }
}

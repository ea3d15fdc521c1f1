/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): an interstitial slot's controller:
 * show puts up a plain full-screen ad, or reports a failure when the device is offline.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;

import com.telnenor.listener.MMUInterstitialListener;

import standin.AdScreens;

public class InsertController<T extends Dialog> {
    private final Activity activity;
    private final MMUInterstitialListener listener;

    InsertController(Activity activity, MMUInterstitialListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(boolean isWait) {
        if (AdScreens.refusal(activity) != null) {
            listener.onInterstitialFailed();
            return;
        }
        AdScreens.show(activity, "插屏广告", new Runnable() {
            public void run() {
                listener.onInterstitialClickAd();
            }
        }, new Runnable() {
            public void run() {
                listener.onInterstitialCloseAd(false);
            }
        });
        listener.onShowInterstitialScreen();
    }
}

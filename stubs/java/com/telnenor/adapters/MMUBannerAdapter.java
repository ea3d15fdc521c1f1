/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the base of banner adapters.
 */
package com.telnenor.adapters;

import android.view.View;

import com.telnenor.config.MMUConfigInterface;
import com.taobao.newxp.network.SDKEntity;

public abstract class MMUBannerAdapter extends MMUAdapter {

    public MMUBannerAdapter(MMUConfigInterface configInterface, SDKEntity.Ration ration) {
        super(configInterface, ration);
    }

    /** Reports the request's outcome to the aggregator and stops the timer. */
    protected void sendResult(boolean success, View adView, String message) {
        stopTimer();
        if (mmuBaseCoreListener != null) {
            mmuBaseCoreListener.onBannerResult(this, success, adView, message);
        }
    }
}

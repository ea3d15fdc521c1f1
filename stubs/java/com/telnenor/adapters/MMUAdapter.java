/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): what every network adapter
 * shares: its ration, the aggregator it reports to, and the request timer.
 */
package com.telnenor.adapters;

import android.os.Handler;
import android.os.Looper;

import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.listener.MMUCoreListener;
import com.taobao.newxp.network.SDKEntity;

public abstract class MMUAdapter {
    /** How long a request may take before requestTimeOut runs. */
    public static final long TIMEOUT_MILLIS = 15000;
    protected MMUConfigInterface mMUConfigInterface;
    protected MMUConfigInterface configCenter;
    protected MMUSize mmuSize;
    protected MMUCoreListener mmuBaseCoreListener;
    private final SDKEntity.Ration ration;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        public void run() {
            requestTimeOut();
        }
    };

    protected MMUAdapter(MMUConfigInterface configInterface, SDKEntity.Ration ration) {
        this.mMUConfigInterface = configInterface;
        this.ration = ration;
    }

    /** Reads the aggregator's settings; throws NullPointerException without an aggregator. */
    public void handle() {
        configCenter = mMUConfigInterface;
        mmuSize = configCenter.getAdSize();
        mmuBaseCoreListener = configCenter.getCoreListener();
    }

    public SDKEntity.Ration getRation() {
        return ration;
    }

    public abstract SDKEntity.Ration click();

    public abstract void finish();

    public void requestTimeOut() {
        stopTimer();
    }

    public void clearCache() {
        stopTimer();
    }

    protected void startTimer() {
        stopTimer();
        timer.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    protected void stopTimer() {
        timer.removeCallbacks(timeout);
    }
}

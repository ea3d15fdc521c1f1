/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): a welcome (splash) ad: attached, it
 * shows its container in a dialog of the given style for showMillis, then closes.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {
    private final Activity activity;
    private final String slotId;
    private final int showMillis;
    private final MMUWelcomeListener listener;
    private int style, animations;
    private ViewGroup container;

    public WelcomeProperties(Activity activity, String slotId, int waitMillis, int showMillis,
                             MMUWelcomeListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.showMillis = showMillis;
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setWelcomeContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAcct(ACCT acct) {
    }

    @Override
    public void attach() {
        final Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(container);
        dialog.getWindow().setWindowAnimations(animations);
        listener.onRequestAdSuccess(new MMUAdInfo(slotId));
        dialog.show();
        listener.onWelcomeSucceed();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                listener.onWelcomeClose();
            }
        }, showMillis);
    }
}

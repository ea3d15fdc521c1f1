/*
 * Stand-in for the SmartMAD ad SDK (not available; ads are not rebuilt): an interstitial: requestAd is answered
 * on the main thread; show puts up a plain full-screen dialog.
 */
package cn.smartmad.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreens;

public class SMAdInterstitial {
    private final Activity activity;
    private final String adSpaceId;
    private SMAdInterstitialListener listener;

    public SMAdInterstitial(Activity activity, String adSpaceId, int type) {
        this.activity = activity;
        this.adSpaceId = adSpaceId;
    }

    public void setSMAdInterstitialListener(SMAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String refusal = AdScreens.refusal(activity, SMAdManager.applicationId, adSpaceId);
                if (refusal != null) {
                    listener.onFailedToReceiveAd(SMAdInterstitial.this, SMRequestEventCode.of(refusal));
                } else {
                    listener.onReceiveAd(SMAdInterstitial.this);
                }
            }
        });
    }

    public void show() {
        AdScreens.show(activity, "SmartMAD", new Runnable() {
            public void run() {
                listener.onClickAd();
            }
        }, new Runnable() {
            public void run() {
                listener.onDetachedFromScreen(SMAdInterstitial.this);
            }
        });
        listener.onAttachedToScreen(this);
    }
}

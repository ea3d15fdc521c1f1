/*
 * Stand-in for the Domob ad SDK (not available; ads are not rebuilt): an interstitial: a load is answered
 * on the main thread as ready, or failed when offline or a key is empty; shown, it is a plain
 * full-screen dialog.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreens;

public class InterstitialAd {
    private final Activity activity;
    private final String publisherId, placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String publisherId, String placementId) {
        this.activity = activity;
        this.publisherId = publisherId;
        this.placementId = placementId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String refusal = AdScreens.refusal(activity, publisherId, placementId);
                if (refusal != null) {
                    listener.onInterstitialAdFailed(AdManager.errorFor(refusal));
                } else {
                    listener.onInterstitialAdReady();
                }
            }
        });
    }

    public void showInterstitialAd(Activity host) {
        AdScreens.show(host, "Domob", new Runnable() {
            public void run() {
                listener.onInterstitialAdClicked(InterstitialAd.this);
            }
        }, new Runnable() {
            public void run() {
                listener.onInterstitialAdDismiss();
            }
        });
        listener.onInterstitialAdPresent();
    }
}

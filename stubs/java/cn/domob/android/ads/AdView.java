/*
 * Stand-in for the Domob ad SDK (not available; ads are not rebuilt): a banner view. A request is answered
 * on the main thread: refused when offline or a key is empty, else the view fills with a plain ad.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import standin.AdScreens;

public class AdView extends RelativeLayout {
    private final String publisherId, placementId;
    private AdEventListener listener;
    private String adSize;

    public AdView(Activity activity, String publisherId, String placementId) {
        super(activity);
        this.publisherId = publisherId;
        this.placementId = placementId;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public void setRefreshable(boolean refreshable) {
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void requestAdForAggregationPlatform() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String refusal = AdScreens.refusal(getContext(), publisherId, placementId);
                if (refusal != null) {
                    listener.onAdFailed(AdView.this, AdManager.errorFor(refusal));
                } else {
                    addView(AdScreens.label(getContext(), "Domob " + adSize, null));
                    listener.onEventAdReturned(AdView.this);
                }
            }
        });
    }

    private void domobAdLoad() {
        Log.d("Domob", "load " + placementId);
    }

    private void domobAdImpression() {
        Log.d("Domob", "impression " + placementId);
    }

    private void domobAdDismiss() {
        Log.d("Domob", "dismiss " + placementId);
    }
}

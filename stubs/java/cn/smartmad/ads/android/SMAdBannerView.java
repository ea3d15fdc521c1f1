/*
 * Stand-in for the SmartMAD ad SDK (not available; ads are not rebuilt): a banner view. Once it has a listener
 * it requests an ad, answered on the main thread: refused when offline or the application or ad
 * space id is empty, else it shows a plain ad that reports clicks.
 */
package cn.smartmad.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import standin.AdScreens;

public class SMAdBannerView extends RelativeLayout {
    private final String adSpaceId;
    private SMAdBannerListener listener;

    public SMAdBannerView(Activity activity, String adSpaceId, int type) {
        super(activity);
        this.adSpaceId = adSpaceId;
    }

    public void setSMAdBannerListener(SMAdBannerListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String refusal = AdScreens.refusal(getContext(), SMAdManager.applicationId, adSpaceId);
                if (refusal != null) {
                    SMAdBannerView.this.listener.onFailedToReceiveAd(SMAdBannerView.this, SMRequestEventCode.of(refusal));
                    return;
                }
                addView(AdScreens.label(getContext(), "SmartMAD", new Runnable() {
                    public void run() {
                        SMAdBannerView.this.listener.onClickedAd();
                    }
                }));
                SMAdBannerView.this.listener.onReceivedAd(SMAdBannerView.this);
            }
        });
    }
}

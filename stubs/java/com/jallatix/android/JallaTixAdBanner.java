/*
 * Stand-in for the JallaTix ad SDK (not available; ads are not rebuilt): a banner view that loads once it has
 * a listener and then shows a plain ad that reports clicks.
 */
package com.jallatix.android;

import android.app.Activity;
import android.widget.RelativeLayout;

import standin.AdScreens;

public class JallaTixAdBanner extends RelativeLayout {
    private final String slotToken;
    private JallaTixAdBannerListener listener;

    public JallaTixAdBanner(Activity activity, String slotToken) {
        super(activity);
        this.slotToken = slotToken;
    }

    public void setAdRefreshInterval(int seconds) {
    }

    public void setJallaTixAdBannerListener(JallaTixAdBannerListener bannerListener) {
        this.listener = bannerListener;
        JallaTixManager.getInstance().load(getContext(), slotToken, new JallaTixManager.Answer() {
            public void answer(String error) {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onJallaTixBannerError(JallaTixAdBanner.this, error);
                    return;
                }
                addView(AdScreens.label(getContext(), "JallaTix", new Runnable() {
                    public void run() {
                        listener.onJallaTixBannerClick(JallaTixAdBanner.this);
                    }
                }));
                listener.onJallaTixBannerSuccess(JallaTixAdBanner.this);
                listener.onJallaTixBannerShow(JallaTixAdBanner.this);
            }
        });
    }

    /** Removes the ad and stops all further callbacks. */
    public void destroyAdView() {
        listener = null;
        removeAllViews();
    }
}

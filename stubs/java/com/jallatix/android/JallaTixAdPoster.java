/*
 * Stand-in for the JallaTix ad SDK (not available; ads are not rebuilt): a poster (interstitial) that loads
 * once it has a listener; show puts it up 300x250 dp (size 0) or full screen (size 3).
 */
package com.jallatix.android;

import android.app.Activity;
import android.view.ViewGroup;

import standin.AdScreens;

public class JallaTixAdPoster {
    private final Activity activity;
    private final String slotToken;
    private final int size;
    private JallaTixAdPosterListener listener;

    public JallaTixAdPoster(Activity activity, String slotToken, int size) {
        this.activity = activity;
        this.slotToken = slotToken;
        this.size = size;
    }

    public void setJallaTixAdPosterListener(JallaTixAdPosterListener posterListener) {
        this.listener = posterListener;
        JallaTixManager.getInstance().load(activity, slotToken, new JallaTixManager.Answer() {
            public void answer(String error) {
                if (error != null) {
                    listener.onJallaTixPosterError(error);
                } else {
                    listener.onJallaTixPosterPreShow();
                }
            }
        });
    }

    public void show() {
        float dp = activity.getResources().getDisplayMetrics().density;
        boolean full = size == 3;
        AdScreens.show(activity, "JallaTix",
                full ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (300 * dp),
                full ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (250 * dp),
                new Runnable() {
                    public void run() {
                        listener.onJallaTixPosterClick();
                    }
                }, new Runnable() {
                    public void run() {
                        listener.onJallaTixPosterClose();
                    }
                });
    }
}

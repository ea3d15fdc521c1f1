/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): one native ad.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getIconUrl();

    String getTitle();

    String getBrandName();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    void recordImpression(View view);

    void handleClick(View view);
}

/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the native ad class. It counts its
 * impressions, and a click opens its landing page.
 */
package com.baidu.mobad.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    private final String placeId;
    private final int number;
    private int impressions;

    XAdNativeResponse(String placeId, int number) {
        this.placeId = placeId;
        this.number = number;
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return "百度推广 " + placeId + "-" + number;
    }

    public String getBrandName() {
        return "百度";
    }

    public String getAdLogoUrl() {
        return null;
    }

    public String getBaiduLogoUrl() {
        return null;
    }

    public void recordImpression(View view) {
        impressions++;
    }

    public int getImpressions() {
        return impressions;
    }

    public void handleClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://ads.example/landing?place=" + placeId + "&ad=" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}

/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): a native ad request for a placement.
 * It is answered on the main thread: offline, or a placement id that is not a positive number,
 * fails; else it loads ADS_PER_REQUEST ads built from the placement id.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.AdScreens;

public class BaiduNative {
    public static final int ADS_PER_REQUEST = 2;
    private final Context context;
    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeFail(NativeErrorCode reason);

        void onNativeLoad(List<NativeResponse> ads);
    }

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AdScreens.refusal(context) != null) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_ERROR);
                } else if (placeId == null || !placeId.matches("0*[1-9][0-9]*")) {
                    listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                } else {
                    List<NativeResponse> ads = new ArrayList<>();
                    for (int i = 1; i <= ADS_PER_REQUEST; i++) {
                        ads.add(new XAdNativeResponse(placeId, i));
                    }
                    listener.onNativeLoad(ads);
                }
            }
        });
    }
}

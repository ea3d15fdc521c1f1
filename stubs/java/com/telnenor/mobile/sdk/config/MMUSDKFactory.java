/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the SDK's single instance; registering
 * an activity to host ads needs nothing here.
 */
package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
    private static final MMUSDK SDK = new MMUSDK();

    public static MMUSDK getMMUSDK() {
        return SDK;
    }

    public static void registerAcvitity(Class<?> activity) {
    }
}

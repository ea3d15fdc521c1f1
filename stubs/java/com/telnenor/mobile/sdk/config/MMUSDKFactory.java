/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the SDK's single instance and the
 * activities registered to host ads.
 */
package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.MMUSDK;

import java.util.HashSet;
import java.util.Set;

public class MMUSDKFactory {
    private static final MMUSDK SDK = new MMUSDK();
    private static final Set<Class<?>> ACTIVITIES = new HashSet<>();

    public static MMUSDK getMMUSDK() {
        return SDK;
    }

    public static void registerAcvitity(Class<?> activity) {
        ACTIVITIES.add(activity);
    }
}

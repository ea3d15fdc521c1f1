/*
 * Stand-in for the SmartMAD ad SDK (not available; ads are not rebuilt): its SDK-wide settings.
 */
package cn.smartmad.ads.android;

import android.content.Context;

public class SMAdManager {
    static String applicationId;

    public static void setAdRefreshInterval(int seconds) {
    }

    public static void setChannelID(String channelId) {
    }

    public static void setApplicationId(Context context, String id) {
        applicationId = id;
    }

    public static void setDebugMode(boolean debug) {
    }
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): its log.
 */
package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
    public static boolean DEBUG = false;
    public static final String ALIMM_TAG = "MMU--> ";
    private static final String TAG = "MMU";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(TAG, tag + message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(TAG, tag + message);
    }
}

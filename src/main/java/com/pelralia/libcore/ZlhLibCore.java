/*
 * Loads the native library zlhcore, then passes app name, version, udid, market and a context
 * object to its native setup and returns that result.
 */
package com.pelralia.libcore;

public class ZlhLibCore {

    public static boolean init(String appName, String version, String udid, String market, Object context) {
        System.loadLibrary("zlhcore");

        return initData(appName, version, udid, market, context);
    }

    private static native boolean initData(String appName, String version, String udid, String market, Object context);
}

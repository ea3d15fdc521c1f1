/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the SDK's utilities; f() is its
 * logger, which logs errors under the tag BaiduMobAds.
 */
package com.baidu.mobads.j;

import android.util.Log;

public class m {
    private static final m INSTANCE = new m();
    private final Logger logger = new Logger();

    public static m a() {
        return INSTANCE;
    }

    public Logger f() {
        return logger;
    }

    public static class Logger {
        public void e(Throwable error) {
            Log.e("BaiduMobAds", "error", error);
        }
    }
}

/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the crash reporter; a report goes to
 * the log under the tag BaiduCrashReport.
 */
package com.baidu.mobads.c;

import android.util.Log;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(String source, String trace, String ad) {
        Log.w("BaiduCrashReport", "source=" + source + " ad=" + ad + "\n" + trace);
    }
}

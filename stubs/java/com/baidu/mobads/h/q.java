/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the store of the last crash, which
 * com.baidu.mobads.h.r reads and reports; start runs r off the main thread when the app sets Baidu up.
 */
package com.baidu.mobads.h;

import android.content.Context;
import android.content.SharedPreferences;

public class q {
    public static final String PREFS = "baidu_mobads_crash";
    private final SharedPreferences prefs;

    public q(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Runs the SDK's startup task r for this context on a thread of its own. */
    public static void start(Context context) {
        new Thread(new r(new q(context)), "BaiduStartup").start();
    }

    static String saved(q store, String key) {
        return store.prefs.getString(key, null);
    }

    /** Clears the saved crash. */
    void d() {
        prefs.edit().clear().commit();
    }
}

/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the app id setting, which also
 * starts the SDK's startup work (the report of a crash saved by an earlier run).
 */
package com.baidu.mobads;

import android.content.Context;

import com.baidu.mobads.h.q;

public class AdView {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
        q.start(context);
    }
}

/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): setting the app id
 * starts the SDK's startup work (the report of a crash saved by an earlier run).
 */
package com.baidu.mobads;

import android.content.Context;

import com.baidu.mobads.h.q;

public class AdView {
    public static void setAppSid(Context context, String sid) {
        q.start(context);
    }
}

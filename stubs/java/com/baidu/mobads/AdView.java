/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): the app id setting.
 */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the SDK object that slots are
 * attached to.
 */
package com.telnenor.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnenor.mobile.sdk.config.MmuProperties;

public class MMUSDK {
    /** The stand-in needs nothing from the application. */
    public void init(Context application) {
    }

    public void attach(MmuProperties properties) {
        properties.attach();
    }

    /** The stand-in has no account service, so no result is its. */
    public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}

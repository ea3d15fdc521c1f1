/*
 * Stand-in for the Domob ad SDK (not available; ads are not rebuilt): banner callbacks.
 */
package cn.domob.android.ads;

import android.app.Activity;

public interface AdEventListener {
    void onLeaveApplication(AdView view);

    void onEventAdReturned(AdView view);

    Activity onAdRequiresCurrentContext();

    void onAdOverlayPresented(AdView view);

    void onAdOverlayDismissed(AdView view);

    void onAdFailed(AdView view, AdManager.ErrorCode errorCode);

    void onAdClicked(AdView view);
}

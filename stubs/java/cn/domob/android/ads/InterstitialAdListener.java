/*
 * Stand-in for the Domob ad SDK (not available; ads are not rebuilt): interstitial callbacks.
 */
package cn.domob.android.ads;

public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdPresent();

    void onInterstitialAdLeaveApplication();

    void onLandingPageClose();

    void onInterstitialAdFailed(AdManager.ErrorCode errorCode);

    void onInterstitialAdDismiss();

    void onInterstitialAdClicked(InterstitialAd ad);
}

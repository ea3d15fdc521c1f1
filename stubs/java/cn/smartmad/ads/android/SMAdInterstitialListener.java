/*
 * Stand-in for the SmartMAD ad SDK (not available; ads are not rebuilt): interstitial callbacks.
 */
package cn.smartmad.ads.android;

public interface SMAdInterstitialListener {
    void onAttachedToScreen(SMAdInterstitial ad);

    void onClickAd();

    void onDetachedFromScreen(SMAdInterstitial ad);

    void onFailedToReceiveAd(SMAdInterstitial ad, SMRequestEventCode code);

    void onLeaveApplication(SMAdInterstitial ad);

    void onReceiveAd(SMAdInterstitial ad);
}

/*
 * Stand-in for the JallaTix ad SDK (not available; ads are not rebuilt): banner callbacks.
 */
package com.jallatix.android;

public interface JallaTixAdBannerListener {
    void onJallaTixBannerShow(JallaTixAdBanner banner);

    void onJallaTixBannerError(JallaTixAdBanner banner, String msg);

    void onJallaTixBannerSuccess(JallaTixAdBanner banner);

    void onJallaTixBannerClick(JallaTixAdBanner banner);
}

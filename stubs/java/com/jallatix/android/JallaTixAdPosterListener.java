/*
 * Stand-in for the JallaTix ad SDK (not available; ads are not rebuilt): poster (interstitial) callbacks.
 */
package com.jallatix.android;

public interface JallaTixAdPosterListener {
    void onJallaTixPosterClose();

    void onJallaTixPosterClick();

    void onJallaTixPosterError(String msg);

    void onJallaTixPosterPreShow();
}

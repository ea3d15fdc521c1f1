/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): banner sizes.
 */
package com.telnenor.config;

public enum MMUSize {
    MMUBanner, MMUMediumBanner, MMULargerBanner, MMUAutomaticScreen
}

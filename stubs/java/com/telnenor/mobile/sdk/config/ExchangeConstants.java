/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): its shared settings.
 */
package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.lab.AlimmFlowTest;

public class ExchangeConstants {
    public static AlimmFlowTest alimmFlowTest;
}

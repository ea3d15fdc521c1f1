/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the hooks that see its data flow.
 */
package com.telnenor.mobile.sdk.lab;

public interface AlimmFlowTest {
    void onConfigDataReady(Object configData);

    void onRequestDataReady(Object request);

    void onResponseDataReady(Object response);

    void onReportDataReady(String[] uniqueResultIds);
}

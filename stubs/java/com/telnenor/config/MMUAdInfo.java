/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the data of a welcome ad.
 */
package com.telnenor.config;

public class MMUAdInfo {
    public final String slotId;

    public MMUAdInfo(String slotId) {
        this.slotId = slotId;
    }
}

/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): the base of a slot's properties.
 */
package com.telnenor.mobile.sdk.config;

public abstract class MmuProperties {
    public enum ACCT {
        VIEW, API
    }

    /** Called by MMUSDK.attach: sets the slot up. */
    public abstract void attach();
}

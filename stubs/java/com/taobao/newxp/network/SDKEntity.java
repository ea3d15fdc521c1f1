/*
 * Stand-in for the MMU ad aggregator SDK (not available; ads are not rebuilt): a ration, one ad network's turn in a
 * slot: the network's name and its keys as netset JSON.
 */
package com.taobao.newxp.network;

public class SDKEntity {
    public static class Ration {
        public final String type;
        public final String netset;

        public Ration(String type, String netset) {
            this.type = type;
            this.netset = netset;
        }
    }
}

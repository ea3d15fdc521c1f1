/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): native ad error codes.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    NETWORK_ERROR, CONFIG_ERROR
}

/*
 * Stand-in for the SmartMAD ad SDK (not available; ads are not rebuilt): request error codes.
 */
package cn.smartmad.ads.android;

public enum SMRequestEventCode {
    NETWORK_ERROR, INVALID_KEY;

    static SMRequestEventCode of(String refusal) {
        return "network".equals(refusal) ? NETWORK_ERROR : INVALID_KEY;
    }
}

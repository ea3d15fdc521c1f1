/*
 * Stand-in for the Domob ad SDK (not available; ads are not rebuilt): its error codes.
 */
package cn.domob.android.ads;

public class AdManager {
    public enum ErrorCode {
        NETWORK_ERROR, INVALID_KEY
    }

    static ErrorCode errorFor(String refusal) {
        return "network".equals(refusal) ? ErrorCode.NETWORK_ERROR : ErrorCode.INVALID_KEY;
    }
}

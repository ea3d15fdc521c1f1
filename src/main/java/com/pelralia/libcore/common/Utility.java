/*
 * Hashes byte arrays with MD5 or SHA-1 into lowercase hex through byte2hexstr, and Base64-encodes
 * bytes with Commons Codec.
 */
package com.pelralia.libcore.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class Utility {
    public static String md5str(byte[] input) {
        String ret = null;
        // A missing algorithm is swallowed, so the caller gets null rather than an exception.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input);
            ret = byte2hexstr(md5.digest());
        } catch (NoSuchAlgorithmException ignore) {
        }

        return ret;
    }

    public static String sha1str(byte[] input) {
        String ret = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(input);
            ret = byte2hexstr(sha1.digest());
        } catch (NoSuchAlgorithmException ignore) {
        }

        return ret;
    }

    public static String base64encode(byte[] input) {
        // The encoded bytes become a String in the platform default charset.
        return new String(Base64.encodeBase64(input));
    }

    private static final char[] HEXTABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String byte2hexstr(byte[] input) {
        StringBuffer sb = new StringBuffer();
        for (byte dd : input) {
            // Masking then the unsigned shift keeps the index in 0..15 even for negative bytes:
            // byte -1 gives 0xf0 >>> 4 = 15, so 'f'.
            sb.append(HEXTABLE[(dd & 0xf0) >>> 4]);
            sb.append(HEXTABLE[dd & 0x0f]);
        }
        return sb.toString();
    }
}

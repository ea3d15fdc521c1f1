/*
 * Decrypts a string through a native method and decodes the returned bytes with a caller-named
 * charset.
 */
package com.pelralia.libcore.Message;

import java.io.UnsupportedEncodingException;

public class Message {

    public static String decryptMessageV1(String message, String charset)
            throws DecryptMessageException, UnsupportedEncodingException {
        byte[] tmp = decryptMessageV1(message);
        // A null from native code means failure and becomes DecryptMessageException, so new String
        // is never given null.
        if (tmp == null) {
            throw new DecryptMessageException();
        }

        String ret = new String(tmp, charset);
        return ret;
    }

    private native static byte[] decryptMessageV1(String message);
}

/*
 * Declares one native static method taking a url, gid and int type, returning a string.
 */
package com.pelralia.libcore.url;

public class URLSig {

    public native static String sigurl(String url, String gid, int type);
}

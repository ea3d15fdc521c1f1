/*
 * Declares one native static method that takes no arguments and returns a string.
 */
package com.pelralia.libcore.url;

public class CommonParam {

    public native static String commonParam();
}

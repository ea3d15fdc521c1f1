/*
 * Declares one native static method taking a password string and returning a string.
 */
package com.pelralia.libcore.user;

public class Password {

    public native static String preEncrypt(String password);
}

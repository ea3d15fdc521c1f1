/*
 * Checked exception that Message throws when native decryption returns null.
 */
package com.pelralia.libcore.Message;

public class DecryptMessageException extends Exception {
}

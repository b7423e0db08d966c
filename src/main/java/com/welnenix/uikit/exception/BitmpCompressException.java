/*
 * Unchecked exception inheriting everything from NullPointerException, adding no members.
 */
package com.welnenix.uikit.exception;

public class BitmpCompressException extends NullPointerException {
}

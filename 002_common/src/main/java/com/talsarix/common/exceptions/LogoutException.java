package com.talsarix.common.exceptions;

/**
 * Checked exception thrown by TalsaRixClient.logout; it carries only a message string.
 */
public class LogoutException extends java.lang.Exception {

    public LogoutException(java.lang.String string) {
        super(string);
    }

}

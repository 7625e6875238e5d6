package com.talsarix.common.exceptions;

/**
 * Checked exception thrown by TalsaRixClient.login; it carries only a message string.
 */
public class LoginException extends java.lang.Exception {

    public LoginException(java.lang.String string) {
        super(string);
    }

}

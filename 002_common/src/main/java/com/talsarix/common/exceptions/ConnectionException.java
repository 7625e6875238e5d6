/*
 * Checked exception for connection failures that carries only a message string.
 */
package com.talsarix.common.exceptions;

public class ConnectionException extends java.lang.Exception {

    public ConnectionException(java.lang.String string) {
        super(string);
    }

}

/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.torvevia.miura.core;

public class MiuraConnectionException extends RuntimeException {
    public MiuraConnectionException() {
        super();
    }

    public MiuraConnectionException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions.types;

/**
 * Unchecked base type that stores only a message. Catching it also catches its subclasses.
 */
public class ExternalException extends RuntimeException {
    public ExternalException(String message) {
        super(message);
    }
}

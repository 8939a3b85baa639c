package com.torvevia.miura.exceptions.types;

/**
 * Unchecked base type that stores only a message. Catching it also catches its subclasses.
 */
public class InternalException extends RuntimeException {
    public InternalException(String message) {
        super(message);
    }
}

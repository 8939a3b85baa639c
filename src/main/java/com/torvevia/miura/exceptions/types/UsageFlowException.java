package com.torvevia.miura.exceptions.types;

/**
 * Unchecked base type that stores only a message. Catching it also catches its subclasses.
 */
public class UsageFlowException extends RuntimeException {
    public UsageFlowException(String message) {
        super(message);
    }
}

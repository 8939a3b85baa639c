package com.torvevia.miura.exceptions;

/**
 * Unchecked exception that extends RuntimeException directly and carries only a message.
 */
public class TerminalRkiRequestException extends RuntimeException {
    public TerminalRkiRequestException(String message) {
        super(message);
    }
}

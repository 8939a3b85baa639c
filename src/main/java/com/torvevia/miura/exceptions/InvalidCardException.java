package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.ExternalException;

/**
 * Unchecked ExternalException subtype with a message. A catch of ExternalException also catches
 * it.
 */
public class InvalidCardException extends ExternalException {
    public InvalidCardException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.ExternalException;

/**
 * Unchecked ExternalException subtype with a message. A catch of ExternalException also catches
 * it.
 */
public class UnsupportedCardException extends ExternalException {
    public UnsupportedCardException(String message) {
        super(message);
    }
}

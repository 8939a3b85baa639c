package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.ExternalException;

/**
 * Unchecked exception in the ExternalException group that carries only a message.
 */
public class IccReadException extends ExternalException {
    public IccReadException(String message) {
        super(message);
    }
}

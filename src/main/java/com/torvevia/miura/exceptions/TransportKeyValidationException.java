package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.InternalException;

/**
 * Unchecked exception in the InternalException group that carries only a message.
 */
public class TransportKeyValidationException extends InternalException {
    public TransportKeyValidationException(String message) {
        super(message);
    }
}

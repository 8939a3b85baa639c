package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.ExternalException;

/**
 * Unchecked exception in the ExternalException group that carries only a message.
 */
public class UserCanceledException extends ExternalException {
    public UserCanceledException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.InternalException;

/**
 * Unchecked exception in the InternalException group that carries only a message.
 */
public class SystemFileMissingException extends InternalException {
    public SystemFileMissingException(String message) {
        super(message);
    }
}

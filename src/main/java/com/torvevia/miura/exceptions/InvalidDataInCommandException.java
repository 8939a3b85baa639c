package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.UsageFlowException;

/**
 * Unchecked exception in the UsageFlowException group that carries only a message.
 */
public class InvalidDataInCommandException extends UsageFlowException {
    public InvalidDataInCommandException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.UsageFlowException;

/**
 * Unchecked exception in the UsageFlowException group that carries only a message.
 */
public class TerminalNotReadyException extends UsageFlowException {
    public TerminalNotReadyException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.UsageFlowException;

/**
 * Unchecked UsageFlowException subtype with a message. A catch of UsageFlowException also catches
 * it.
 */
public class TransactionInProgressException extends UsageFlowException {
    public TransactionInProgressException(String message) {
        super(message);
    }
}

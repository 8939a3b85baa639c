/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.norvidex.ziroo.utils;

public class CurrencyNumberParsingException extends RuntimeException {

    public CurrencyNumberParsingException(String message) {
        super(message);
    }
}

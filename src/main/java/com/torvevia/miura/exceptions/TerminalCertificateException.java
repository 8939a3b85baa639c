package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.InternalException;

/**
 * Unchecked InternalException subtype with a message. A catch of InternalException also catches
 * it.
 */
public class TerminalCertificateException extends InternalException {
    public TerminalCertificateException(String message) {
        super(message);
    }
}

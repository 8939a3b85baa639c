package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.InternalException;

/**
 * Unchecked InternalException subtype with a message. A catch of InternalException catches it.
 */
public class RsaKeyLoadingException extends InternalException {
    public RsaKeyLoadingException(String message) {
        super(message);
    }
}

package com.torvevia.miura.exceptions;

import com.torvevia.miura.exceptions.types.InternalException;

/**
 * Unchecked InternalException subtype with a message. A catch of InternalException also catches
 * it.
 */
public class ProductCertificateException extends InternalException {
    public ProductCertificateException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception that keeps the given exception as its cause.
 */
package com.norvidex.ziroo.utils;

public class TripleDesDataDecryptionException extends RuntimeException {

    public TripleDesDataDecryptionException(Exception e) {
        super(e);
    }
}

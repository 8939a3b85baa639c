/*
 * Unchecked exception that carries only a message, named for reversal errors.
 */
package com.norvidex.ziroo.payments.acquirer;

public class ReversalException extends RuntimeException {
    public ReversalException(String message) {
        super(message);
    }
}

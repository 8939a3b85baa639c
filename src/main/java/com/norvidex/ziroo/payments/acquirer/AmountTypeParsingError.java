/*
 * Checked exception thrown when a balance type code matches none of the known types.
 */
package com.norvidex.ziroo.payments.acquirer;

public class AmountTypeParsingError extends Exception {

    AmountTypeParsingError(String message) {
        super(message);
    }
}

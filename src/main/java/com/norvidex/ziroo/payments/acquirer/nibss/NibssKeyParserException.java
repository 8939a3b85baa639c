/*
 * Thrown by NibssKeyParser.parse; the package-private constructor limits its creation to this
 * package.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

public class NibssKeyParserException extends Exception {
    NibssKeyParserException(String msg) {
        super(msg);
    }
}

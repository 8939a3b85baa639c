/*
 * Checked exception carrying a message, constructible only from within its package.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.terminal.config.miura;

public class NibssMiuraEmvConfigParserException extends Exception {

    NibssMiuraEmvConfigParserException(String message) {
        super(message);
    }
}

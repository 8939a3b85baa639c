/*
 * Checked exception that only wraps the given exception as its cause.
 */
package com.norvidex.ziroo.payments.terminal.core.config;

public class TerminalConfigRequestException extends Exception {

    public TerminalConfigRequestException(Exception e) {
        super(e);
    }

}

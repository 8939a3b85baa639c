/*
 * Checked exception for failed CAPK requests, carrying a message and optionally the exception that
 * caused it.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class CapksRequestException extends Exception {

    public CapksRequestException(String msg) {
        super(msg);
    }

    public CapksRequestException(String msg, Exception parent) {
        super(msg, parent);
    }
}

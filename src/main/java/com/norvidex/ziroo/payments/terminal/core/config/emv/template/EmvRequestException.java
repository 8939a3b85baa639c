/*
 * Checked exception for failed EMV requests, holding a message and optionally a cause.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class EmvRequestException extends Exception {
    public EmvRequestException(String msg) {
        super(msg);
    }

    public EmvRequestException(String msg, Exception parent) {
        super(msg, parent);
    }
}

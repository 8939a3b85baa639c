/*
 * Checked exception for failed key requests, holding a message and optionally the exception that
 * caused it.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class KeysRequestException extends Exception {

    public KeysRequestException(String msg) {
        super(msg);
    }

    public KeysRequestException(String msg, Exception parent) {
        super(msg, parent);
    }
}

/*
 * Checked exception that wraps the cause of a failed terminal info request.
 */
package com.norvidex.ziroo.payments.terminal.core.info;

public class TerminalInfoRequestException extends Exception {

    public TerminalInfoRequestException(Exception parent) {
        super(parent);
    }

}

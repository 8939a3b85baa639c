/*
 * Value holder for a CAPK updates request that keeps its acquirer and terminal types as plain
 * integers beside a last-modified number and a terminal bank id.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.TerminalType;

public class CapksUpdatesRequest {

    public int lastModified;

    public int acquirerType;

    public int terminalType;

    public String terminalBankId;

    public CapksUpdatesRequest(int lastModified, AcquirerType acquirerType, TerminalType terminalType, String terminalBankId) {
        this.lastModified = lastModified;
        // Stores the enum ordinal, so reordering the AcquirerType or TerminalType constants
        // changes the number kept here for the same value.
        this.acquirerType = acquirerType.ordinal();
        this.terminalType = terminalType.ordinal();
        this.terminalBankId = terminalBankId;
    }
}

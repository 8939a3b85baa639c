/*
 * Pair of a bank id and an account number, fixed in the constructor, with no accessors in this
 * class.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

public class AgentBankAccountInfoRequest {

    private int bankId;

    private String bankAccountNumber;

    public AgentBankAccountInfoRequest(int bankId, String bankAccountNumber) {
        this.bankId = bankId;
        this.bankAccountNumber = bankAccountNumber;
    }
}

package com.norvidex.ziroo.payments.acquirer.generic.requests;

public class AgentBankInfoResponse {

    private int id;

    private String bankName;

    /**
     * The public no-argument constructor plus the setters lets a mapper build this reflectively,
     * so keep both.
     */
    public AgentBankInfoResponse() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}

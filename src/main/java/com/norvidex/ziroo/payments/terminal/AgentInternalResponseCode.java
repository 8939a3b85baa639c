/*
 * Maps agent response code strings to descriptions. getByValue finds a constant by code, ignoring
 * case, and returns null for a null or unknown code. The descriptions for codes 100 to 103 are
 * resolved through AgentPaymentError.toString() once, when the enum is first loaded. The app
 * context must therefore exist then, and the text keeps that moment's language.
 */
package com.norvidex.ziroo.payments.terminal;

/**
 * DO NOT CHANGE ANY OF BELOW CODES!
 */
public enum AgentInternalResponseCode {
    CODE_000("000", "Success"),
    CODE_100("100", AgentPaymentError.GENERAL_ERROR.toString()),
    CODE_101("101", AgentPaymentError.INSUFFICIENT_WALLET_BALANCE.toString()),
    CODE_103("103", AgentPaymentError.WALLET_BALANCE_RESERVED.toString());

    private String code;
    private String description;

    AgentInternalResponseCode(String responseCode, String description) {
        this.code = responseCode;
        this.description = description;
    }

    public static AgentInternalResponseCode getByValue(String code) {
        if (code != null) {
            for (AgentInternalResponseCode e : values()) {
                if (code.equalsIgnoreCase(e.code)) return e;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}

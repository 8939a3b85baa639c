/*
 * Pairs each ISO 8583 message type with its indicator as an int. getByValue scans every constant
 * and returns null for a value that isn't listed.
 */
package com.norvidex.ziroo.payments.acquirer;

public enum Iso8583MessageType {

    /**
     * Each value is the hex indicator in decimal, e.g. 256 is 0x100 and 1057 is 0x421.
     */
    AUTHORIZATION_REQUEST(256),
    AUTHORIZATION_RESPONSE(272),
    FINANCIAL_TRANSACTION_REQUEST(512),
    FINANCIAL_TRANSACTION_RESPONSE(528),
    REVERSAL_REQUEST(1056),
    REVERSAL_REPEAT_REQUEST(1057),
    REVERSAL_RESPONSE(1072),
    NETWORK_MANAGEMENT_REQUEST(2048),
    NETWORK_MANAGEMENT_RESPONSE(2064);

    private final int value;

    Iso8583MessageType(int value) {
        this.value = value;
    }

    public static Iso8583MessageType getByValue(int value) {
        for (Iso8583MessageType type : Iso8583MessageType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}

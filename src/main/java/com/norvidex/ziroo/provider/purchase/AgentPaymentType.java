/*
 * Constant integer codes, zero to three, for the kinds of agent payment.
 */
package com.norvidex.ziroo.provider.purchase;

public class AgentPaymentType {
    public static final int AIR_TIME = 0;
    public static final int BILL_PAYMENT = 1;
    public static final int BANK_TRANSFER = 2;
    public static final int CASH_OUT = 3;

}

/*
 * Integer codes for agent payment methods: cash 0, card 1, web 2, QR 3.
 */
package com.norvidex.ziroo.provider.purchase;

public class AgentPaymentMethod {
    public static int WEB = 2;
    public static int CARD = 1;
    public static int CASH = 0;
    public static int QR = 3;
}

/*
 * Holds the two-digit string codes named for purchase, refund and cashback purchase.
 */
package com.torvevia.miura.core;

public class MiuraTransactionType {

    public static final String PURCHASE = "00";
    public static final String REFUND_RETURN = "20";
    public static final String CASHBACK_PURCHASE = "09";

}

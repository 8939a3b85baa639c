/*
 * Holds the transaction type code constants, with purchase as zero.
 */
package com.renvovo.n5sdk;

public class N5TransactionType {
    public static final byte PURCHASE = 0x00;
}

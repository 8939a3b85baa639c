/*
 * Three card input values; A70TransactionService only ever passes CHIP, for cards read in the IC
 * slot.
 */
package com.renvovo.a70sdk;

public enum A70CardInputMethod {
    CHIP,
    SWIPE,
    CONTACTLESS
}

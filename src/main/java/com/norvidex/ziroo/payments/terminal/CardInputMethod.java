/*
 * Ways a card can be read; the balance inquiry flow uses CHIP.
 */
package com.norvidex.ziroo.payments.terminal;

public enum CardInputMethod {
    CHIP, SWIPE, CONTACTLESS;
}

/*
 * Lists the three ways a card is read on the N5: chip, swipe or contactless.
 */
package com.renvovo.n5sdk;

public enum N5CardInputMethod {
    CHIP,
    SWIPE,
    CONTACTLESS
}

/*
 * Bit flags for card input methods, combined with OR and tested with AND.
 */
package com.torvevia.miura.controller;

public final class MiuraCardInputMethod {
    public static final int CHIP = 1;
    public static final int CONTACTLESS = 2;
    public static final int SWIPE = 8;

    private MiuraCardInputMethod() {
    }
}

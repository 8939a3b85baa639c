/*
 * Lists card data sources, each with a two-digit string code, and maps the payment layer's card
 * input method onto them.
 */
package com.norvidex.ziroo.payments.terminal.core;

import com.norvidex.ziroo.payments.terminal.CardInputMethod;

public enum TerminalCardDataSourceType {
    MAGSTRIPE("00"), // magstripe
    CHIP("01"), // chip
    CONTACTLESS("02"), // contactless
    ;

    private final String value;

    TerminalCardDataSourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * SWIPE maps to MAGSTRIPE, and CHIP and CONTACTLESS map to the constants of the same name; any
     * other input method throws a RuntimeException, and a null argument makes the switch throw a
     * NullPointerException.
     */
    public static TerminalCardDataSourceType getForMiura(CardInputMethod inputMethod) {
        switch (inputMethod) {
            case CHIP:
                return TerminalCardDataSourceType.CHIP;
            case CONTACTLESS:
                return TerminalCardDataSourceType.CONTACTLESS;
            case SWIPE:
                return TerminalCardDataSourceType.MAGSTRIPE;
            default:
                throw new RuntimeException("Unknown card input type");
        }
    }
}

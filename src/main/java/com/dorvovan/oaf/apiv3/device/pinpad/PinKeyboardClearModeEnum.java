package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of the clear key behaviour
 */
public enum PinKeyboardClearModeEnum {
    /**
     * CLEAR and BACKSPACE are the two behaviours, with ordinals 0 and 1.
     */
    CLEAR,
    BACKSPACE,
}

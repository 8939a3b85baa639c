package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN masking
 */
public enum PinKeyboardPinMaskModeEnum {
    /**
     * VISIBLE has ordinal 0 and INVISIBLE 1. Reordering the constants would swap them.
     */
    VISIBLE,
    INVISIBLE,
}

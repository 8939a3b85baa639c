package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN keyboard layouts
 */
public enum PinKeyboardModeEnum {
    /**
     * There are only two layouts, FIXED at ordinal 0 and RANDOM at ordinal 1.
     */
    FIXED,
    RANDOM,
}

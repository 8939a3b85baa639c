package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN pad input modes
 */
public enum InputModeEnum {
    /**
     * PASSWORD is the only constant, so values() has length 1.
     */
    PASSWORD,
}

package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN keyboard views
 */
public enum PinKeyboardViewModeEnum {
}

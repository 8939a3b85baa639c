package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN pad types
 */
public enum PinPadTypeEnum {
}

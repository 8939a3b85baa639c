package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of the key parts used by DES
 */
public enum DesKeyModeEnum {
    /**
     * Three choices, the whole key, its first part or its last part, with ordinals 0, 1 and 2.
     */
    KEY_ALL,
    KEY_FIRST,
    KEY_LAST,
}

package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of work key types
 */
public enum WorkKeyTypeEnum {
    /**
     * There are four work key kinds, with ordinals running from PINKEY 0 to ENCRYPTIONKEY 3.
     */
    PINKEY,
    MACKEY,
    TDKEY,
    ENCRYPTIONKEY,
}

package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of calculation modes
 */
public enum CalcModeEnum {
    /**
     * ENCRYPT has ordinal 0 and DECRYPT 1. Reordering the constants changes these.
     */
    ENCRYPT,
    DECRYPT,
}

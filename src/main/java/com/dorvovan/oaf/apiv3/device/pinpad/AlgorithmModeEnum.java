package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of key algorithms
 */
public enum AlgorithmModeEnum {
    /**
     * Reordering the constants changes ordinal(). Currently DES is 0, SM4 1 and DUKPT 2.
     */
    DES,
    SM4,
    DUKPT,
}

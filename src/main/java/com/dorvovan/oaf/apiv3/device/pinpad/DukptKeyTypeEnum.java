package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of DUKPT initial keys
 */
public enum DukptKeyTypeEnum {
    /**
     * BDK is ordinal 0 and IPEK is 1. Adding constants after IPEK keeps both values.
     */
    BDK,
    IPEK,
}

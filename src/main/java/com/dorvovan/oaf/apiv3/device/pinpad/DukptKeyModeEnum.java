package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of DUKPT key usage
 */
public enum DukptKeyModeEnum {
    /**
     * REQUEST is ordinal 0 and RESPONSE is 1. Reordering the constants changes these.
     */
    REQUEST,
    RESPONSE,
}

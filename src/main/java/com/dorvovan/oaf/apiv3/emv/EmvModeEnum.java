package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of contactless modes
 */
public enum EmvModeEnum {
    /**
     * Value returned by EmvHandler.getEmvContactlessMode.
     */
    EMV,
    MSD,
}

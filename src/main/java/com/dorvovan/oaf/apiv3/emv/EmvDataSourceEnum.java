package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of where EMV data is read from
 */
public enum EmvDataSourceEnum {
    /**
     * Passed to EmvHandler.getTlv to pick where a tag is read from.
     */
    FROM_KERNEL,
    FROM_CARD,
}

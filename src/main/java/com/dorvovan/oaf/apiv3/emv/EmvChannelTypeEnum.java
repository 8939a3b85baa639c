package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of the EMV card channel
 */
public enum EmvChannelTypeEnum {
    /**
     * FROM_ICC is the contact chip, FROM_PICC the contactless card.
     */
    FROM_ICC,
    FROM_PICC,
}

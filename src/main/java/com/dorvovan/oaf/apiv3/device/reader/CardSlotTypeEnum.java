package com.dorvovan.oaf.apiv3.device.reader;

/**
 * The enumeration of card slots
 */
public enum CardSlotTypeEnum {
    /**
     * Contact slots ICC1 to ICC3 and PSAM1 to PSAM3, contactless RF, and magnetic SWIPE.
     */
    ICC1,
    ICC2,
    ICC3,
    PSAM1,
    PSAM2,
    PSAM3,
    RF,
    SWIPE,
}

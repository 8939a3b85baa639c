package com.dorvovan.oaf.apiv3.device.reader;

/**
 * The enumeration of magnetic track read errors
 */
public enum TrackErrorEnum {
    /**
     * OTHER_ERROR covers failures that the four specific constants do not name.
     */
    READ_ERROR,
    PARITY_ERROR,
    LRC_ERROR,
    NO_STRIPE,
    OTHER_ERROR,
}

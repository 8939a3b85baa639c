package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of PIN block formats
 */
public enum PinAlgorithmModeEnum {
    /**
     * ISO9564FMT1 is the only PIN block format this enum offers.
     */
    ISO9564FMT1,
}

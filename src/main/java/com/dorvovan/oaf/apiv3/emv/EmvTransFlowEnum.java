package com.dorvovan.oaf.apiv3.emv;

/**
 * The enumeration of EMV process flows
 */
public enum EmvTransFlowEnum {
    /**
     * Picked through EmvTransDataEntity.procType.
     */
    FULL,
    SIMPLE,
    QPASS,
}
